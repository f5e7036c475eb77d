/*
 * An abstract base with no members, which ImageLoaderHelper extends.
 */
package com.telnotix.utils;

public abstract class ImageLoaderBase {

}

package com.telnotix.base.model.street;

import java.io.Serializable;

/**
 * The central (street) session token holder; empty until a central sign-in fills it.
 */
public class StreetToken implements Serializable {
}

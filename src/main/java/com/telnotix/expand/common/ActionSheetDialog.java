/*
 * Defines two sheet item colors, Blue and Red, each carrying a hex color string that getName
 * returns and setName can replace.
 */
package com.telnotix.expand.common;

public class ActionSheetDialog{

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

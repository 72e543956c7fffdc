/*
 * The two menu actions an Envelope can carry in menuAction.
 */
package com.zalrino.messageplatform.protocol;


public enum MenuAction {
    CLICK_MENU , VIEW_MENU,
}

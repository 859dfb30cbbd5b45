/*
 * Wraps an array of theme entries so it can travel as one serializable object.
 */
package com.android.blue.commons.theme;

import java.io.Serializable;

public class OnlineThemeFromServer implements Serializable {
    public OnlineThemeInfo[] themes;
}

/*
 * Serializable holder for one picture URL, so it can be passed in Intent extras.
 */
package com.tortavo.framework.model;

import java.io.Serializable;

public class Pic implements Serializable {




    public String url;

    public Pic() {
    }

    public Pic(String url) {
        this.url = url;
    }
}

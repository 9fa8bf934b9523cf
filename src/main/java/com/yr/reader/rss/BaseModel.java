/*
 * Abstract observable model that lets subclasses record their current view state.
 */
package com.yr.reader.rss;

import java.util.Observable;

public abstract class BaseModel extends Observable {
    protected ViewState state;

    protected final void setState(ViewState value) {
        this.state = value;
    }
}

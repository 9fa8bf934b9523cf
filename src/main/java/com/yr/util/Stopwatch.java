/*
 * Records wall-clock start and stop times, in milliseconds since the epoch, into two fields.
 */
package com.yr.util;

import java.util.Date;

public final class Stopwatch {

    private long startTime = 0;
    private long endTime = 0;
    
    public final void start( ) {
        startTime = new Date().getTime();
    }
    
    public final void stop() {
        endTime = new Date().getTime();
    } 
    
}

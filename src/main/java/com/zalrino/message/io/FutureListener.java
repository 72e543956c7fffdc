/*
 * Single-method callback that receives a Future and is registered through Future.addListener.
 */
package com.zalrino.message.io;

public interface FutureListener {

    public void complete(Future future);
    
}

/*
 * Callback contract that takes a FragmentEvent holding a context and a fragment.
 */
package com.zalrino.message.io.net;


public interface FragmentHandler {

	void handle(FragmentEvent event);

}

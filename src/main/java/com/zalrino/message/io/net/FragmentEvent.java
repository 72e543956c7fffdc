/*
 * Pairs a ChannelContext with a Fragment in one mutable event for FragmentHandler.handle. The
 * fluent setters return the same instance, so one event can be refilled and passed on.
 */
package com.zalrino.message.io.net;

import com.zalrino.message.io.Fragment;


public class FragmentEvent {

	private ChannelContext context;

	private Fragment fragment;

	public FragmentEvent(ChannelContext context, Fragment fragment) {
		super();
		this.context = context;
		this.fragment = fragment;
	}

	public ChannelContext context() {
		return context;
	}

	public FragmentEvent context(ChannelContext context) {
		this.context = context;
		return this;
	}

	public Fragment fragment() {
		return fragment;
	}

	public FragmentEvent fragment(Fragment fragment) {
		this.fragment = fragment;
		return this;
	}

	/**
	 * Joins both parts with a hyphen; a null part prints as null.
	 */
	@Override
	public String toString() {
		return String.format("%s-%s", context, fragment);
	}

}

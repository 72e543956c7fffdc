/*
 * Holds per-channel state for a FragmentChannel: a secret key byte array, a private and public
 * key, and a key size, each set through fluent setters that return this. Contexts built with only
 * a channel share one key pair that is generated once when the class loads.
 */
package com.zalrino.message.io.net;

import com.zalrino.message.io.AttributeAccessor;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

public class ChannelContext extends AttributeAccessor {
	public static final String CONTEXT = "CONTEXT";
	public static final int DEFAULT_ENCRYPT_TIMES = 16;
	/**
	 * Built once during class initialization, so every context made by the one-argument
	 * constructor starts with the same two keys.
	 */
	private static final KeyPair DEFAULT_KEYPAIR = generateDefaultKeyPair();

	/**
	 * Makes a 1024-bit RSA pair; on a GeneralSecurityException it prints the stack trace and
	 * returns null instead of throwing.
	 */
	private static final KeyPair generateDefaultKeyPair() {
		try {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
			kpg.initialize(1024);
			KeyPair kp = kpg.generateKeyPair();
			return kp;
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	private final FragmentChannel channel;
	/**
	 * Stays null until secretKey(byte[]) is called; the array reference is stored as given.
	 */
	private byte[] secretKey;
	private Key privateKey;
	private Key publicKey;
	private int keysize;

	/**
	 * Copies the pair's two keys into separate fields, so a later publicKey or privateKey call
	 * replaces one key without touching the KeyPair.
	 */
	public ChannelContext(FragmentChannel channel, KeyPair kp, int keysize) {
		this.channel = channel;
		this.privateKey = kp.getPrivate();
		this.publicKey = kp.getPublic();
		this.keysize = keysize;
	}

	public ChannelContext(FragmentChannel channel) {
		this(channel, DEFAULT_KEYPAIR, 1024);
	}

	public ChannelContext secretKey(byte[] secretKey) {
		this.secretKey = secretKey;
		return this;
	}

	public byte[] secretKey() {
		return secretKey;
	}

	public ChannelContext publicKey(Key key) {
		this.publicKey = key;
		return this;
	}

	public Key publicKey() {
		return publicKey;
	}

	public ChannelContext privateKey(Key key) {
		this.privateKey = key;
		return this;
	}

	public Key privateKey() {
		return privateKey;
	}

	public int keysize() {
		return keysize;
	}

	public ChannelContext keysize(int keysize) {
		this.keysize = keysize;
		return this;
	}

	public FragmentChannel channel() {
		return channel;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("ChannelContext:%s", channel);
	}

}

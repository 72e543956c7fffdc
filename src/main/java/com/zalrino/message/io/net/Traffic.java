package com.zalrino.message.io.net;

/**
 * Size of one packet sent (UP) or received (DOWN), named by endpoint or packet type.
 */
public class Traffic {

    /**
     * Direction of the packet: UP when sent, DOWN when received.
     */
    public enum Type {
        UP, DOWN
    }

    private Type type;
    /**
     * The endpoint or packet type the size is counted under.
     */
    private String name;
    private int size;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

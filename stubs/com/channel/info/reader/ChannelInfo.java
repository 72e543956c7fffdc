// Stand-in for the channel reader (com.channel.info.reader.ChannelInfo): the channel parameters of the
// installed package.
package com.channel.info.reader;

import java.util.HashMap;
import java.util.Map;

public class ChannelInfo {
    public final Map<String, String> channelParams = new HashMap<>();
}

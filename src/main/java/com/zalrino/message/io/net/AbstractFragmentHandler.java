package com.zalrino.message.io.net;

import com.zalrino.message.io.Fragment;

/**
 * Sends the server's key offer (PKI) and data messages (UDM) to their handlers; the other
 * fragment types need no answer from the client.
 */
public abstract class AbstractFragmentHandler implements FragmentHandler {

    @Override
    public void handle(FragmentEvent event) {
        Fragment fragment = event.fragment();
        switch (fragment.getType()) {
            case Fragment.Type.PKI:
                handlePKI(event.context(), fragment);
                break;
            case Fragment.Type.UDM:
                handleUDM(event.context(), fragment);
                break;
            // Any other type is ignored, so subclasses see only PKI and UDM fragments.
            default:
                break;
        }
    }

    /**
     * Both handlers get the ChannelContext that the event carried with the fragment.
     */
    protected abstract void handlePKI(ChannelContext handlerContext, Fragment fragment);

    protected abstract void handleUDM(ChannelContext handlerContext, Fragment fragment);
}

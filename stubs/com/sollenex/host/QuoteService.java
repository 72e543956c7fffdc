package com.sollenex.host;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rensara.framework.base.GsonHolder;
import com.sollenex.fund.commonlib.network.IpManager;
import com.sollenex.gear.common.ValueBinder;
import com.sollenex.temp.stock.QuoteSnapshot;
import com.sollenex.temp.stock.QuoteStreamSource;
import com.sollenex.temp.stock.QuoteUpdateEvent;
import com.zalrino.message.io.net.MessageClient;
import com.zalrino.messageplatform.protocol.Operation;
import com.zalrino.messageplatform.protocol.Packet;
import com.zalrino.messageplatform.protocol.Request;
import com.zalrino.messageplatform.protocol.Response;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import rx.Observable;

/**
 * Stand-in for the host app's quote service that the stock pages bind: it holds one message
 * client connected to the quote servers of the app's setting (IpManager's message hosts), sends
 * the pages' requests through it, and posts each pushed quote as a QuoteUpdateEvent.
 */
public class QuoteService extends Service implements QuoteStreamSource, MessageClient.OnCommandReceiveListener {

    private MessageClient client;

    @Override
    public void onCreate() {
        super.onCreate();
        client = new MessageClient(IpManager.getInstance().getImHosts(), 0L, "",
                UUID.randomUUID().toString(), "1", "host");
        client.setOnCommandReceiveListener(this);
        client.connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ValueBinder(this);
    }

    @Override
    public Observable<Response> observeQuotes(Request request) {
        return client.request(request);
    }

    @Override
    public void onCommandReceive(Packet command) {
        if (command instanceof Response && Operation.QUOTE.name().equals(((Response) command).endpoint)) {
            String body = new String(((Response) command).body, StandardCharsets.UTF_8);
            EventBus.getDefault().post(new QuoteUpdateEvent(GsonHolder.get().fromJson(body, QuoteSnapshot.class)));
        }
    }

    @Override
    public void onDestroy() {
        client.shutdown();
        super.onDestroy();
    }
}

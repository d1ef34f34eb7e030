/*
 * Turns a push broadcast into a dispatch request. It copies the single-letter extras, serial id
 * and push time into a builder and passes that builder to a new dispatcher. Only extra "a" must be
 * non-empty; every other extra may be absent and is passed through as null.
 */
package com.lanretix.pass.launcher.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanretix.pass.launcher.x.push.PushDispatcher;

import java.util.Objects;

public class OpoPushReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Objects.toString(intent);
        // Broadcasts without extra "a" are ignored.
        if (TextUtils.isEmpty(intent.getStringExtra("a"))) {
            return;
        }
        // A fresh dispatcher and builder are created for each broadcast, so no state carries over
        // between messages.
        PushDispatcher pushDispatcher = new PushDispatcher(context);
        PushDispatcher.PushMessageBuilder pushMessageBuilder = new PushDispatcher.PushMessageBuilder();
        pushMessageBuilder.setExtraA(intent.getStringExtra("a"));
        pushMessageBuilder.setExtraB(intent.getStringExtra("b"));
        pushMessageBuilder.setExtraC(intent.getStringExtra("c"));
        pushMessageBuilder.setExtraD(intent.getStringExtra("d"));
        pushMessageBuilder.setExtraE(intent.getStringExtra("e"));
        pushMessageBuilder.setExtraF(intent.getStringExtra("f"));
        pushMessageBuilder.setSerialId(intent.getStringExtra("KPPSerialID"));
        pushMessageBuilder.setPushTime(intent.getStringExtra("KPPPushTime"));
        pushDispatcher.dispatch(pushMessageBuilder);
    }
}

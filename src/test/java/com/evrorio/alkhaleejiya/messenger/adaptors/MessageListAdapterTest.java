/*
 * Checks how MessageListAdapter draws each message and offers actions on it, using one
 * MessageActivity and four messages that differ in type, direction and status. bind creates a
 * holder for a position's view type and binds it, as a RecyclerView would. Tests change the shared
 * list before binding and read the result back from views, context menus and the adapter's static
 * progress map.
 */
package com.evrorio.alkhaleejiya.messenger.adaptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import com.android.internal.view.menu.ContextMenuBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrorio.alkhaleejiya.messenger.MessageActivity;
import com.evrorio.alkhaleejiya.messenger.R;
import com.evrorio.alkhaleejiya.messenger.helpers.ModelMessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageListAdapterTest {

    private static ModelMessageInfo message(long row, String type, String direction, String status) {
        // The number given is the message's row id; message text is built from it.
        ModelMessageInfo message = new ModelMessageInfo(row);
        message.setMessageType(type);
        message.setMessageDirection(direction);
        message.setMessage_status(status);
        message.setMessage_text("text " + row);
        message.setMessage_date("2026-01-05 13:05:00");
        return message;
    }

    private final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).create().get();
    /**
     * Type, direction and status differ across the four rows: a delivered sent text, a received
     * image, a failed sent video, and a text still sending.
     */
    private final List<ModelMessageInfo> list = new ArrayList<>(Arrays.asList(
            message(1, "TEXT", "OUT", "2"), message(2, "IMAGE", "IN", "2"),
            message(3, "VIDEO", "OUT", "0"), message(4, "TEXT", "OUT", "1")));
    private final MessageListAdapter adapter = new MessageListAdapter(activity, list);

    private RecyclerView.ViewHolder bind(int position) {
        // The FrameLayout only serves as the parent for inflating the holder's view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static int gravity(RecyclerView.ViewHolder holder) {
        return ((LinearLayout.LayoutParams) holder.itemView.findViewById(R.id.messagelist).getLayoutParams()).gravity;
    }

    private static int visibility(RecyclerView.ViewHolder holder, int id) {
        return holder.itemView.findViewById(id).getVisibility();
    }

    @Test
    public void eachTypeDirectionAndStatusIsDrawnItsOwnWay() {
        // Text, image and video get view types 0, 1 and 2.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));

        RecyclerView.ViewHolder sent = bind(0);
        // Sent messages sit on the right and received ones on the left; a status of "2" shows the
        // checkmark and no error.
        assertEquals(Gravity.RIGHT, gravity(sent));
        assertEquals(View.VISIBLE, visibility(sent, R.id.checkmark));
        assertEquals(View.GONE, visibility(sent, R.id.message_error));

        RecyclerView.ViewHolder received = bind(1);
        assertEquals(Gravity.LEFT, gravity(received));
        assertEquals(View.GONE, visibility(received, R.id.checkmark));
        assertEquals(View.VISIBLE, visibility(received, R.id.message_photo));

        RecyclerView.ViewHolder failed = bind(2);
        // A status of "0" shows the failure text in place of the checkmark.
        assertEquals(View.VISIBLE, visibility(failed, R.id.message_error));
        assertEquals(activity.getString(R.string.msg_sending_failed), ((TextView) failed.itemView.findViewById(R.id.message_error)).getText().toString());

        // A status of "1" keeps the checkmark's space but hides it, so rows keep the same width
        // while sending.
        assertEquals(View.INVISIBLE, visibility(bind(3), R.id.checkmark));
    }

    @Test
    public void aMessageWithoutAReadableDateIsShownWithoutTime() {
        // A null date and a date that cannot be parsed both give an empty time, not an error.
        list.get(0).setMessage_date(null);
        list.get(1).setMessage_date("yesterday");
        assertEquals("", ((TextView) bind(0).itemView.findViewById(R.id.msgtime)).getText().toString());
        assertEquals("", ((TextView) bind(1).itemView.findViewById(R.id.msgtime)).getText().toString());
    }

    @Test
    public void onlyAFailedMessageOffersResendAndDelete() {
        ContextMenuBuilder failedMenu = new ContextMenuBuilder(activity);
        // The holder itself builds its context menu, hence the cast; menu items 1 and 2 are the
        // resend and delete entries.
        View failed = bind(2).itemView;
        ((View.OnCreateContextMenuListener) bind(2)).onCreateContextMenu(failedMenu, failed, null);
        assertTrue(failedMenu.getItem(1).isVisible());
        assertTrue(failedMenu.getItem(2).isVisible());

        ContextMenuBuilder sentMenu = new ContextMenuBuilder(activity);
        ((View.OnCreateContextMenuListener) bind(0)).onCreateContextMenu(sentMenu, bind(0).itemView, null);
        // For a delivered message only item 0 stays visible.
        assertTrue(sentMenu.getItem(0).isVisible());
        assertFalse(sentMenu.getItem(1).isVisible());
        assertFalse(sentMenu.getItem(2).isVisible());
    }

    @Test
    public void aDownloadingVideoShowsItsProgressAndAResentMessageShowsAsSending() {
        // Progress is keyed by the row id as a string; the map is static, so it is cleared in
        // finally to keep other tests from seeing it.
        MessageListAdapter.progressValues.put("3", 40);
        try {
            RecyclerView.ViewHolder video = bind(2);
            assertEquals(View.VISIBLE, visibility(video, R.id.video_download_bar));
            assertEquals(40, ((com.github.lzyzsd.circleprogress.DonutProgress) video.itemView.findViewById(R.id.video_download_bar)).getProgress());
        } finally {
            MessageListAdapter.progressValues.clear();
        }
        // 3 is matched against the row id: position 3 already holds status 1, and it is the
        // message at position 2, row 3, that changes from 0 to 1.
        adapter.updateResendItem(3);
        assertEquals("1", list.get(2).getMessage_status());
        assertEquals(View.INVISIBLE, visibility(bind(2), R.id.checkmark));
    }
}

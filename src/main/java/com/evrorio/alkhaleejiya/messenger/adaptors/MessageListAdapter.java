/*
 * Renders a chat conversation in a RecyclerView as text, image and video bubbles. getItemViewType
 * maps each message's type string to a view type, and onCreateViewHolder inflates the layout and
 * holder for that type. onBindViewHolder fills the holder, aligns the bubble by direction and
 * shows a delivery icon from the status string. The list is changed only through updateCardsList,
 * addNewCard, removeCard and updateResendItem, each of which notifies the RecyclerView. A long
 * press records the chosen row, and getSelectedItem later passes that row with the menu item to
 * MessageActivity.
 */
package com.evrorio.alkhaleejiya.messenger.adaptors;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.evrorio.alkhaleejiya.messenger.MessageActivity;
import com.evrorio.alkhaleejiya.messenger.R;
import com.evrorio.alkhaleejiya.messenger.helpers.ModelMessageInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int CARD_TYPE_TEXT = 0;
    private static final int CARD_TYPE_IMAGE = 1;
    private static final int CARD_TYPE_VIDEO = 2;


    /**
     * Cast to MessageActivity in getSelectedItem and to Activity when inflating context menus, so
     * it must be that activity.
     */
    private Context context;
    private LayoutInflater layoutInflater = null;

    /**
     * Backing list, held by reference: the caller's list is the one mutated by addNewCard,
     * removeCard and updateResendItem.
     */
    private List<ModelMessageInfo> addToList = null;

    private AQuery aq;

    /**
     * Video download progress keyed by String.valueOf(rowId); static, so every adapter instance
     * shares it. The adapter only reads and iterates it: an entry makes the bind show the progress
     * ring with that value.
     */
    public static Map<String, Integer> progressValues = new HashMap<>();

    /**
     * Row position and message from the last long press; stay -1 and null until the first one.
     * getSelectedItem reads them.
     */
    private int selPos = -1;
    private ModelMessageInfo selMsgInfo = null;

    /**
     * dateFormat formats times for display in the device zone and locale. checkdateFormat parses
     * stored timestamps as UTC with Locale.US so parsing doesn't depend on the device locale. For
     * example, a stored time of 14:05:00 shows as "05:05 pm" after the day-month prefix on a
     * device three hours ahead of UTC.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat checkdateFormat;

    /**
     * Guards list changes in addNewCard and removeCard and the scan in updateVideoProgress;
     * onBindViewHolder, updateCardsList and updateResendItem don't take it.
     */
    private final Object lock = new Object();

    public MessageListAdapter(Context context, List<ModelMessageInfo> feedList) {
        this.context = context;
        addToList = feedList;
        aq = new AQuery(context);

        dateFormat = new SimpleDateFormat("dd-MM hh:mm a", Locale.getDefault());
        checkdateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        checkdateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller bypass the notify calls.
     */
    public List<ModelMessageInfo> getAddToList() {
        return addToList;
    }

    /**
     * Text and image share one layout and the ImageFeedViewHolder class; video has its own layout
     * and holder. A view type of -1 matches no case and leaves viewHolder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case CARD_TYPE_TEXT:
                View txtView = inflater.inflate(R.layout.activity_message_listitems, parent, false);
                viewHolder = new ImageFeedViewHolder(txtView);
                break;
            case CARD_TYPE_IMAGE:
                View imgView = inflater.inflate(R.layout.activity_message_listitems, parent, false);
                viewHolder = new ImageFeedViewHolder(imgView);
                break;
            case CARD_TYPE_VIDEO:
                View videoView = inflater.inflate(R.layout.activity_video_listitems, parent, false);
                viewHolder = new VideoFeedViewHolder(videoView);
                break;
        }
        return viewHolder;
    }

    /**
     * Holders are recycled, so each branch first resets visibility, text and icons before applying
     * per-message settings. Otherwise the state of an earlier message would show through.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ModelMessageInfo listItemInfo = addToList.get(position);
        if (listItemInfo != null) {

            long rowid = listItemInfo.getRowId();
            String msgDirection = listItemInfo.getMessageDirection();
            String msgDate = listItemInfo.getMessage_date();
            String msgTxt = listItemInfo.getMessage_text();
            String uploadPath = listItemInfo.getMessage_uploadpath();
            String msgStatus = listItemInfo.getMessage_status();
            String videoThumbUrl = listItemInfo.getVideoThumbnailUrl();

            Date dtdate = null;
            try {
                // A null or malformed date throws, which is swallowed here, leaving dtdate null
                // and the date label empty.
                dtdate = checkdateFormat.parse(msgDate);
            } catch (Exception e) {
            }

            // Lower-cased so the AM/PM marker shows as "am" or "pm".
            String formatDate = dtdate == null ? "" : dateFormat.format(dtdate).toLowerCase(Locale.US);

            // New params on every bind, so gravity and margins from a recycled bubble never carry
            // over.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            switch (viewHolder.getItemViewType()) {
                case CARD_TYPE_TEXT:
                    ImageFeedViewHolder txtHolder = (ImageFeedViewHolder) viewHolder;

                    txtHolder.txtViewMessageDate.setVisibility(View.VISIBLE);
                    txtHolder.txtViewMessage.setVisibility(View.VISIBLE);
                    txtHolder.imgViewCheck.setVisibility(View.GONE);

                    txtHolder.txtViewMessage.setText(msgTxt);

                    txtHolder.txtViewMessage.setLinkTextColor(Color.BLUE);

                    txtHolder.txtViewFailed.setVisibility(View.GONE);

                    // Status codes: "2" shows the check icon. "0" shows the cross and the
                    // failed-sending text. Any other non-empty value hides the icon but keeps its
                    // space. An empty status leaves the icon visible with whatever image it
                    // already had.
                    if(msgDirection.equals("OUT")) {
                        txtHolder.imgViewCheck.setVisibility(View.VISIBLE);

                        if(!TextUtils.isEmpty(msgStatus)) {
                            if (msgStatus.trim().equals("2")) {
                                txtHolder.imgViewCheck.setImageResource(R.drawable.check_msg);
                            }else if (msgStatus.trim().equals("0")) {
                                txtHolder.imgViewCheck.setImageResource(R.drawable.cross_msg);

                                txtHolder.txtViewFailed.setVisibility(View.VISIBLE);
                                txtHolder.txtViewFailed.setText(context.getResources().getString(R.string.msg_sending_failed));
                            } else {
                                txtHolder.imgViewCheck.setVisibility(View.INVISIBLE);
                            }
                        }

                        txtHolder.txtViewMessageDate.setText(formatDate);
                        // Outgoing bubbles sit at the right, with an 80 px left margin. Incoming
                        // ones sit at the left, with an 80 px right margin. Padding and margins
                        // are raw pixels, not dp.
                        txtHolder.messageLayout.setBackgroundResource(R.drawable.mess_from_me);
                        txtHolder.messageLayout.setPadding(10,5, 18,20);
                        layout.setMargins(80, 0, 2, 0);
                        layout.gravity = Gravity.RIGHT ;
                        txtHolder.messageLayout.setLayoutParams(layout);
                    }
                    else {
                        txtHolder.imgViewCheck.setVisibility(View.GONE);

                        txtHolder.txtViewMessageDate.setText(formatDate);
                        txtHolder.messageLayout.setBackgroundResource(R.drawable.mess_from_arn);
                        txtHolder.messageLayout.setPadding(20,5, 10,5);
                        layout.gravity = Gravity.LEFT ;
                        layout.setMargins(2,0, 80,0);
                        txtHolder.messageLayout.setLayoutParams(layout);
                    }
                    // The message is kept as the item view's tag; onCreateContextMenu and
                    // onLongClick read it back from there.
                    txtHolder.itemView.setTag(listItemInfo);
                    break;

                case CARD_TYPE_IMAGE:
                    ImageFeedViewHolder imgHolder = (ImageFeedViewHolder) viewHolder;

                    imgHolder.txtViewMessageDate.setVisibility(View.VISIBLE);
                    imgHolder.txtViewMessage.setVisibility(View.VISIBLE);
                    imgHolder.imgViewCheck.setVisibility(View.GONE);

                    imgHolder.txtViewMessage.setText(msgTxt);
                    // The placeholder is set before the asynchronous Glide load, so a recycled
                    // view doesn't flash the previous image.
                    imgHolder.imgViewMessage.setImageResource(R.drawable.default_picture_message);
                    imgHolder.imgViewMessage.setVisibility(View.VISIBLE);

                    // The caption is hidden when the text is null, empty or the literal string
                    // "null".
                    if(msgTxt == null || msgTxt.isEmpty() || msgTxt.equalsIgnoreCase("null"))
                        imgHolder.txtViewMessage.setVisibility(View.GONE);

                    // A non-empty upload path is loaded first. Otherwise the message text itself
                    // is passed to Glide as the image source. Both loads cache at every disk
                    // level.
                    if (!TextUtils.isEmpty(uploadPath)) {
                        Glide.with(context).load(uploadPath).asBitmap()
                                .placeholder(R.drawable.default_picture_message)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .into(new BitmapImageViewTarget(imgHolder.imgViewMessage));
                    }
                    else {
                        Glide.with(context).load(msgTxt).asBitmap()
                                .placeholder(R.drawable.default_picture_message)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .into(new BitmapImageViewTarget(imgHolder.imgViewMessage));
                    }

                    imgHolder.txtViewMessage.setLinkTextColor(Color.BLUE);

                    imgHolder.txtViewFailed.setVisibility(View.GONE);
                    if(msgDirection.equals("OUT")) {
                        imgHolder.imgViewCheck.setVisibility(View.VISIBLE);

                        if(!TextUtils.isEmpty(msgStatus)) {
                            if (msgStatus.trim().equals("2")) {
                                imgHolder.imgViewCheck.setImageResource(R.drawable.check_msg);
                            }else if (msgStatus.trim().equals("0")) {
                                imgHolder.imgViewCheck.setImageResource(R.drawable.cross_msg);

                                imgHolder.txtViewFailed.setVisibility(View.VISIBLE);
                                imgHolder.txtViewFailed.setText(context.getResources().getString(R.string.msg_sending_failed));
                            } else {
                                imgHolder.imgViewCheck.setVisibility(View.INVISIBLE);
                            }
                        }

                        imgHolder.txtViewMessageDate.setText(formatDate);
                        imgHolder.messageLayout.setBackgroundResource(R.drawable.mess_from_me);
                        imgHolder.messageLayout.setPadding(10,5, 18,20);
                        layout.setMargins(80, 0, 2, 0);
                        layout.gravity = Gravity.RIGHT ;
                        imgHolder.messageLayout.setLayoutParams(layout);
                    }
                    else {
                        imgHolder.imgViewCheck.setVisibility(View.GONE);

                        imgHolder.txtViewMessageDate.setText(formatDate);
                        imgHolder.messageLayout.setBackgroundResource(R.drawable.mess_from_arn);
                        imgHolder.messageLayout.setPadding(20,5, 10,5);
                        layout.gravity = Gravity.LEFT ;
                        layout.setMargins(2,0, 80,0);
                        imgHolder.messageLayout.setLayoutParams(layout);
                    }
                    imgHolder.itemView.setTag(listItemInfo);
                    break;

                case CARD_TYPE_VIDEO:
                    VideoFeedViewHolder videoHolder = (VideoFeedViewHolder) viewHolder;

                    videoHolder.txtViewMessageDate.setVisibility(View.VISIBLE);
                    videoHolder.txtViewMessage.setVisibility(View.VISIBLE);
                    videoHolder.imgViewCheck.setVisibility(View.GONE);

                    videoHolder.txtViewMessage.setText(msgTxt);
                    // The play overlay is set on every bind, so recycled video holders always show
                    // it.
                    videoHolder.imgPlayVideo.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_video_play));

                    // The ring shows only while progressValues holds this row id. For example, an
                    // entry "42" -> 60 gives row 42 a ring at 60, and removing the entry hides it
                    // on the next bind.
                    if(progressValues.containsKey(String.valueOf(rowid))) {
                        videoHolder.videoDownloadBar.setVisibility(View.VISIBLE);
                        videoHolder.videoDownloadBar.setProgress(progressValues.get(String.valueOf(rowid)));
                    } else {
                        videoHolder.videoDownloadBar.setVisibility(View.GONE);
                    }

                    try {
                        // A remote thumbnail URL is loaded through Glide, with the default video
                        // drawable as placeholder and on error.
                        if(!TextUtils.isEmpty(videoThumbUrl)) {
                            Glide.with(context).load(videoThumbUrl)
                                    .placeholder(R.drawable.default_video_message)
                                    .error(R.drawable.default_video_message)
                                    .dontAnimate().into(videoHolder.imgThumbnail);
                        } else {
                            // No thumbnail URL: grab a frame from the local video file
                            Bitmap bitmap = null;
                            // Without a URL, a frame is pulled synchronously on the binding thread
                            // from the local file at uploadPath. getFrameAtTime takes
                            // microseconds, so 1 means the very start. A missing path or
                            // unreadable file leaves bitmap null and shows the default drawable.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(uploadPath);
                                bitmap = retriever.getFrameAtTime(1);
                            } catch (Exception e) {}

                            if(bitmap != null)
                                videoHolder.imgThumbnail.setImageBitmap(bitmap);
                            else
                                videoHolder.imgThumbnail.setImageResource(R.drawable.default_video_message);
                            // Releases the retriever's native resources once the frame has been
                            // taken or has failed.
                            retriever.release();
                        }
                    } catch (Exception e) {}

                    videoHolder.txtViewMessage.setLinkTextColor(Color.BLUE);

                    videoHolder.txtViewFailed.setVisibility(View.GONE);
                    if(msgDirection.equals("OUT")) {
                        videoHolder.imgViewCheck.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(msgStatus)) {

                            if (msgStatus.trim().equals("2")) {
                                videoHolder.imgViewCheck.setImageResource(R.drawable.check_msg);
                            }else if (msgStatus.trim().equals("0")) {
                                videoHolder.imgViewCheck.setImageResource(R.drawable.cross_msg);

                                videoHolder.txtViewFailed.setVisibility(View.VISIBLE);
                                videoHolder.txtViewFailed.setText(context.getResources().getString(R.string.msg_sending_failed));
                            } else {
                                videoHolder.imgViewCheck.setVisibility(View.INVISIBLE);
                            }
                        }

                        videoHolder.txtViewMessageDate.setText(formatDate);
                        videoHolder.messageLayout.setBackgroundResource(R.drawable.mess_from_me);
                        videoHolder.messageLayout.setPadding(10,5, 18,20);
                        layout.setMargins(80, 0, 2, 0);
                        layout.gravity = Gravity.RIGHT ;
                        videoHolder.messageLayout.setLayoutParams(layout);
                    }
                    else {
                        videoHolder.imgViewCheck.setVisibility(View.GONE);

                        videoHolder.txtViewMessageDate.setText(formatDate);
                        videoHolder.messageLayout.setBackgroundResource(R.drawable.mess_from_arn);
                        videoHolder.messageLayout.setPadding(20,5, 10,5);
                        layout.gravity = Gravity.LEFT ;
                        layout.setMargins(2,0, 80,0);
                        videoHolder.messageLayout.setLayoutParams(layout);
                    }
                    videoHolder.itemView.setTag(listItemInfo);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView draws nothing instead of failing.
        return ((addToList == null) || addToList.isEmpty()) ? 0 : addToList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        // Matching is exact and case-sensitive on "TEXT", "IMAGE" and "VIDEO". Any other string
        // leaves -1.
        ModelMessageInfo listItemInfo = addToList.get(position);

        if(listItemInfo.getMessageType().equals("TEXT")) {
            viewType = CARD_TYPE_TEXT;
        }
        else if(listItemInfo.getMessageType().equals("IMAGE")) {
            viewType = CARD_TYPE_IMAGE;
        }
        else if(listItemInfo.getMessageType().equals("VIDEO")) {
            viewType = CARD_TYPE_VIDEO;
        }
        return viewType;
    }

    /**
     * Swaps in a new list reference and redraws every row; later mutations act on this new list.
     */
    public void updateCardsList(List<ModelMessageInfo> list) {
        addToList = list;
        notifyDataSetChanged();
    }

    @UiThread
    public void addNewCard(final ModelMessageInfo newCard) {
        // Appends, then notifies the last index. For example, after adding to a list of 5, the
        // list size is 6 and row 5 is inserted.
        synchronized (lock) {
            addToList.add(newCard);
            notifyItemInserted(addToList.size() - 1);
        }
    }

    @UiThread
    public void removeCard(final int position) {
        synchronized (lock) {
            // getItemCount returns 0 for a null list, so any position is rejected there and
            // nothing is removed.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            addToList.remove(position);
            // Removes exactly one row at position, so rows after it shift up by one.
            notifyItemRangeRemoved(position, 1);
        }
    }

    /**
     * Passes the menu item, with the position and message recorded by the most recent long press,
     * to MessageActivity.
     */
    public void getSelectedItem(MenuItem item) {
        ((MessageActivity) context).onPerformMenuItemClick(item, selPos, selMsgInfo);
    }


    @UiThread
    public void updateVideoProgress() {
        synchronized (lock) {
            // Visits every progress entry and rebinds the matching row, so onBindViewHolder
            // re-reads the progress value.
            Iterator it = progressValues.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();

                // Keys must be decimal row ids; a non-numeric key throws NumberFormatException out
                // of this method.
                long id = Long.valueOf(pair.getKey().toString());
                ModelMessageInfo dummy = new ModelMessageInfo(id);

                // indexOf finds the card only if ModelMessageInfo equality matches this id-only
                // instance against real entries.
                int pos = addToList.indexOf(dummy);

                if (pos >= 0 && pos < addToList.size()) {
                    ModelMessageInfo cardInfo = addToList.get(pos);
                    if (cardInfo != null) {
                        // Rebinds the row, which re-reads its progressValues entry and redraws the
                        // ring.
                        notifyItemChanged(pos);
                    }
                }
            }
        }
    }


    /**
     * Marks a message as resent by setting status "1". On rebind, "1" is neither "2" nor "0", so
     * the check icon turns invisible and the failed text stays hidden. The context menu then also
     * hides its resend-related items, since those require "0".
     */
    public void updateResendItem(long rowid) {
        ModelMessageInfo dummy = new ModelMessageInfo(rowid);

        int pos = addToList.indexOf(dummy);
        if(pos >= 0) {
            try {
                if (pos < addToList.size()) {
                    ModelMessageInfo cardInfo = addToList.get(pos);
                    if (cardInfo != null) {
                        cardInfo.setMessage_status("1");

                        // Stores the same instance back at its index; the status change is already
                        // in place.
                        addToList.set(pos, cardInfo);
                        // Any exception is swallowed, so a failed lookup or update just leaves the
                        // row as it was.
                        notifyItemChanged(pos);
                    }
                }
            }
            catch(Exception e) {

            }
        }
    }


    //-- Video Class
    public class VideoFeedViewHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener, View.OnLongClickListener {

        /**
         * Video holder: binds the date, caption, thumbnail, play overlay, status icon, failure
         * text, progress ring and bubble container from the video layout.
         */
        protected TextView txtViewMessageDate;
        protected TextView txtViewMessage;

        protected ImageView imgThumbnail;
        protected ImageView imgPlayVideo;
        protected ImageView imgViewCheck;

        protected TextView txtViewFailed;

        protected DonutProgress videoDownloadBar;

        protected LinearLayout messageLayout;

        public VideoFeedViewHolder(View v) {
            super(v);
            txtViewMessageDate = (TextView) v.findViewById(R.id.msgtime);
            txtViewMessage = (TextView) v.findViewById(R.id.message_text);
            imgThumbnail = (ImageView) v.findViewById(R.id.img_thumbnail);
            imgPlayVideo = (ImageView) v.findViewById(R.id.img_play_video);
            imgViewCheck = (ImageView) v.findViewById(R.id.checkmark);

            txtViewFailed = (TextView) v.findViewById(R.id.message_error);

            videoDownloadBar = (DonutProgress) v.findViewById(R.id.video_download_bar);

            messageLayout = (LinearLayout) v.findViewById(R.id.messagelist);

            // Registers both listeners on the whole item view. onLongClick returns false, so after
            // it records the selection the framework goes on to build the context menu.
            v.setOnCreateContextMenuListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The menu is built only when the view carries a tagged message. Menu items at indexes
            // 1 and 2 are shown only for status exactly "0"; unlike the bind, there is no trim, so
            // " 0" hides them.
            ModelMessageInfo msgInfo = (ModelMessageInfo)v.getTag();
            if(msgInfo != null) {
                MenuInflater inflater = ((Activity)context).getMenuInflater();
                inflater.inflate(R.menu.list_context_menu, menu);

                String msgStatus = msgInfo.getMessage_status();
                if(!TextUtils.isEmpty(msgStatus) && msgStatus.equals("0")) {
                    menu.getItem(1).setVisible(true);
                    menu.getItem(2).setVisible(true);
                }
                else {
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // getLayoutPosition is the row as currently laid out, which is the index
            // getSelectedItem passes on.
            selPos = getLayoutPosition();
            selMsgInfo = (ModelMessageInfo)view.getTag();
            Log.e("MsgListAdaptr", "video onLongClick >>>>>>>>>>>>>>" + selPos + ">>>>>>>>" + selMsgInfo.getMessage_text());
            return false;
        }
    }


    //-- Image Class
    public class ImageFeedViewHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener, View.OnLongClickListener {

        /**
         * Serves both text and image rows. RecyclerView reuses holders only within one view type,
         * so a text holder never receives an image bind, and its photo view keeps its layout
         * default.
         */
        protected TextView txtViewMessageDate;
        protected TextView txtViewMessage;
        protected ImageView imgViewMessage;
        protected ImageView imgViewCheck;

        protected TextView txtViewFailed;

        protected LinearLayout messageLayout;

        public ImageFeedViewHolder(View v) {
            super(v);
            txtViewMessageDate = (TextView) v.findViewById(R.id.msgtime);
            txtViewMessage = (TextView) v.findViewById(R.id.message_text);
            imgViewMessage = (ImageView) v.findViewById(R.id.message_photo);
            imgViewCheck = (ImageView) v.findViewById(R.id.checkmark);

            txtViewFailed = (TextView) v.findViewById(R.id.message_error);

            messageLayout = (LinearLayout) v.findViewById(R.id.messagelist);

            // Registers both listeners on the whole item view. onLongClick records the selection,
            // then returns false so the context menu is still built.
            v.setOnCreateContextMenuListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The same menu rule as the video holder: items 1 and 2 are visible only when the
            // untrimmed status equals "0".
            ModelMessageInfo msgInfo = (ModelMessageInfo)v.getTag();
            if(msgInfo != null) {
                MenuInflater inflater = ((Activity)context).getMenuInflater();
                inflater.inflate(R.menu.list_context_menu, menu);

                String msgStatus = msgInfo.getMessage_status();
                if(!TextUtils.isEmpty(msgStatus) && msgStatus.equals("0")) {
                    menu.getItem(1).setVisible(true);
                    menu.getItem(2).setVisible(true);
                }
                else {
                    menu.getItem(1).setVisible(false);
                    menu.getItem(2).setVisible(false);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Records the row and its tagged message for getSelectedItem, then returns false to
            // let the context menu open.
            selPos = getLayoutPosition();
            selMsgInfo = (ModelMessageInfo)view.getTag();
            Log.e("MsgListAdaptr", "img onLongClick >>>>>>>>>>>>>>" + selPos + ">>>>>>>>" + selMsgInfo.getMessage_text());
            return false;
        }
    }
}

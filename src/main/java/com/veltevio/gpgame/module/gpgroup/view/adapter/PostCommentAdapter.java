/*
 * Feeds a RecyclerView that shows one comment of a group post as a header row followed by its
 * child comments or replies. Position 0 is always the header, which is filled from the comment and
 * post fields, and each later position maps to the child list at position minus one. The post, the
 * comment and the child list must all be set through the setters before the first bind, because
 * the holders read them directly to fill text, decide delete rights and mark the post author. Most
 * user actions in both holders go to one CommentActionListener. Avatar and name taps on the header
 * open the user home directly, and image taps open the large picture view.
 */
package com.veltevio.gpgame.module.gpgroup.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.engine.TaskExecutor;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.image.loader.BitmapCallback;
import com.veltevio.gpgame.engine.image.loader.ImageLoaderProvider;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.gpgroup.common.GroupRoleNames;
import com.veltevio.gpgame.module.gpgroup.common.GroupRoleStyle;
import com.veltevio.gpgame.module.gpgroup.view.component.VIPHeadView;
import com.veltevio.gpgame.module.gpgroup.widget.PostMoreMenu;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.BitmapUtils;
import com.xxlib.utils.FormatUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.TextLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论数据视图适配器
 */
public class PostCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * item view type
     */
    private enum ItemType {
        /**
         * getItemViewType gives HEADER only to position 0, and every other position is a child
         * comment row.
         */
        HEADER,
        CHILD_COMMENT
    }

    /**
     * Receives reply, delete, user-tap and touch events from both holder types; it may be null,
     * and every call site checks it before use.
     */
    private CommentActionListener listener;
    /**
     * Child comments shown below the header, where position p maps to index p - 1; must be
     * non-null before getItemCount is called.
     */
    private List<GroupProtos.ChildComment> comments;
    /**
     * Main comment shown in the header; the header holder reads this field directly, so the next
     * bind shows whatever it holds then.
     */
    private GroupProtos.Comment comment;
    /**
     * Post the comment belongs to; its owner uin and group role type decide who may delete, and
     * the owner uin also marks the post author in the header.
     */
    private GroupProtos.GroupPost post;
    /**
     * Used to inflate rows, read resources and open other screens; the more menu is only shown
     * when it is an Activity.
     */
    private Context context;

    public PostCommentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types are enum ordinals, matching the values returned by getItemViewType.
        if (viewType == ItemType.CHILD_COMMENT.ordinal()) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.gp_game_group_post_comment_child_item, parent, false);
            if (itemView != null) {
                ChildCommentHolder holder = new ChildCommentHolder(itemView);
                return holder;
            }
        } else {
            // Any view type other than the child one gets the header layout.
            View itemView = LayoutInflater.from(context).inflate(R.layout.gp_game_item_post_comment_detail_header, parent, false);
            if (itemView != null) {
                DetailHeaderHolder holder = new DetailHeaderHolder(itemView);
                return holder;
            }
        }

        return null;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list itself and notifies nothing, so the caller must refresh the adapter
     * after setting data.
     */
    public void setComments(List<GroupProtos.ChildComment> comments) {
        this.comments = comments;
    }

    public void setPost(GroupProtos.GroupPost post) {
        this.post = post;
    }

    public void setComment(GroupProtos.Comment comment) {
        this.comment = comment;
    }

    /**
     * commentIndex is -1 for the header and is used only by child rows; for example, position 3
     * binds comments.get(2).
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 第一项为header部分（评论详情部分）
        int commentIndex = position - 1;
        if (holder instanceof ChildCommentHolder) {
            ((ChildCommentHolder) holder).bind(comments.get(commentIndex));
        } else {
            ((DetailHeaderHolder) holder).bind(comment);
        }
    }

    /**
     * With three child comments this returns 4: the header plus three rows.
     */
    @Override
    public int getItemCount() {
        // 因为含有header项，所以总项数+1
        return comments.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 第一个是 header 部分
        return position == 0 ? ItemType.HEADER.ordinal() : ItemType.CHILD_COMMENT.ordinal();
    }

    /**
     * 评论详情部分
     */
    class DetailHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private VIPHeadView avatar;
        private TextView nameView;
        private TextView floorView;
        private TextView timeView;
        private TextView contentView;
        private ImageView moreButton;
        private LinearLayout imageLayout;
        /**
         * ownerView and dutyView are looked up in bindOwner, not in the constructor, so they are
         * null until the first bind; ellipsizeName reads their widths and depends on bindOwner
         * having run.
         */
        private TextView ownerView;
        private TextView dutyView;
        /**
         * Rebuilt on every bind so that its delete entry matches the current user and comment.
         */
        private PostMoreMenu moreMenu;
        private PostMoreMenu.MenuActionListener menuListener;
        /**
         * Image views for the comment's pictures, indexed like the comment's image list and reset
         * at the start of bindImages.
         */
        private ArrayList<GPImageView> images;

        /**
         * Looks up the fixed child views once; click listeners are attached in bind.
         */
        public DetailHeaderHolder(View itemView) {
            super(itemView);

            avatar = (VIPHeadView) itemView.findViewById(R.id.gp_game_post_comment_detail_image_user_icon);
            nameView = (TextView) itemView.findViewById(R.id.gp_game_post_comment_detail_text_user_name);
            floorView = (TextView) itemView.findViewById(R.id.gp_game_group_post_comment_detail_text_floor);
            timeView = (TextView) itemView.findViewById(R.id.gp_game_group_post_comment_detail_text_time);
            contentView = (TextView) itemView.findViewById(R.id.gp_game_group_post_comment_detail_text_comment);
            moreButton = (ImageView) itemView.findViewById(R.id.gp_game_post_comment_detail_btn_more);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.gp_game_group_post_comment_detail_layout_image);
        }

        /**
         * Fills the header from the adapter's comment field, which is the same object
         * onBindViewHolder passes in. bindOwner must run before ellipsizeName, because the posted
         * ellipsis code measures the owner and duty badges.
         */
        public void bind(GroupProtos.Comment comment) {

            // The role info is applied in a posted runnable, so it runs on a later turn of the
            // main thread queue rather than during binding.
            avatar.post(new Runnable() {
                @Override
                public void run() {
                    // 设置用户头像
                    avatar.setRoleInfo(PostCommentAdapter.this.comment.getUser());
                }
            });
            // 设置评论用户名称
            nameView.setText(PostCommentAdapter.this.comment.getUser().getNickname());
            // 设置楼层
            floorView.setText(String.format(context.getResources().getString(R.string.gp_game_group_post_comment_detail_floor),
                    PostCommentAdapter.this.comment.getFloor()));
            // 设置评论时间
            timeView.setText(FormatUtils.formatShortDateSeconds(PostCommentAdapter.this.comment.getTime()));
            // 设置评论内容
            contentView.setText(TextLayoutUtils.layoutText(contentView.getContext(),
                    PostCommentAdapter.this.comment.getContent(), contentView.getLineHeight()));
            // The holder handles clicks on all four views itself, and onClick tells them apart by
            // view id.
            moreButton.setOnClickListener(this);
            avatar.setOnClickListener(this);
            nameView.setOnClickListener(this);
            contentView.setOnClickListener(this);

            // A reply chosen from the menu sends null to the listener, the same value a tap on the
            // comment text sends.
            menuListener = new PostMoreMenu.MenuActionListener() {
                @Override
                public void onReplyClick(PostMoreMenu menu, Object param) {
                    if(listener != null){
                        listener.onCommentReply(null);
                    }
                }

                @Override
                public void onDeleteClick(PostMoreMenu menu, Object param) {
                    if(listener != null){
                        listener.onDeleteClick(PostCommentAdapter.this.comment.getId());
                    }
                }
            };
            // 检查是否有删除权限
            boolean me = false;
            // Delete is allowed only for a logged-in user who owns the post, whose group role type
            // is 1, 2, 4 or 5, or who wrote this comment; in every other case me stays false.
            if (UserInfoManager.getUserInfo().isLogined()) {
                if (UserInfoManager.getUserInfo().getUin() == post.getOwner().getUin()) {
                    me = true;
                } else {
                    if (post.getGroup().getRoleType() == 5 || post.getGroup().getRoleType() == 2
                            || post.getGroup().getRoleType() == 4 || post.getGroup().getRoleType() == 1 || PostCommentAdapter.this.comment.getUser().getUin() == UserInfoManager.getUserInfo().getUin()) {
                        me = true;
                    }
                }

            }
            // Reply is always offered; delete appears only when the permission check above passed.
            moreMenu = new PostMoreMenu()
                    .setDeleteVisible(me)
                    .setReplyVisible(true)
                    .setListener(menuListener);

            bindOwner();

            bindImages();

            ellipsizeName();
        }


        /**
         * Defers the measurement to a posted runnable so that the badge widths come from a
         * finished layout; a name that fits is shown whole, and a longer one is cut at the end.
         */
        private void ellipsizeName() {
            nameView.post(new Runnable() {
                @Override
                public void run() {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    int paddings = 140;
                    float widthPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            paddings, dm);
                    // Screen width minus 140dp minus both badge widths; for example, a 1080 px
                    // screen at density 3 loses 420 px, and with a 60 px owner badge and a 0-width
                    // duty badge this leaves 600 px, less the name view's own padding when the
                    // name is ellipsized.
                    float availableWidth = ScreenUtils.getScreenWidth() - widthPadding - ownerView.getWidth() - dutyView.getWidth();
                    TextPaint textPaint = nameView.getPaint();
                    float nameWidth = textPaint.measureText(PostCommentAdapter.this.comment.getUser().getNickname());
                    if (nameWidth < availableWidth) {
                        nameView.setText(PostCommentAdapter.this.comment.getUser().getNickname());
                    } else {
                        nameView.setText(TextUtils.ellipsize(PostCommentAdapter.this.comment.getUser().getNickname(), textPaint,
                                availableWidth - nameView.getPaddingLeft() - nameView.getPaddingRight(),
                                TextUtils.TruncateAt.END));
                    }
                }
            });
        }

        /**
         * Shows the duty badge only for a non-zero role, taking its text and background from that
         * role; shows the owner badge only when the commenter's uin equals the post owner's uin.
         */
        private void bindOwner() {
            ownerView = (TextView) itemView.findViewById(R.id.gp_game_group_post_comment_detail_post_owner);
            dutyView = (TextView) itemView.findViewById(R.id.gp_game_group_post_comment_detail_duty);
            if (PostCommentAdapter.this.comment.getUser().getRole() == 0) {
                dutyView.setVisibility(View.GONE);
            } else {
                dutyView.setText(GroupRoleNames.roleName(PostCommentAdapter.this.comment.getUser().getRole()));
                dutyView.setVisibility(View.VISIBLE);
                dutyView.setBackgroundDrawable(GroupRoleStyle.roleBackground(PostCommentAdapter.this.comment.getUser().getRole()));
            }
            if (PostCommentAdapter.this.comment.getUser().getUin() == PostCommentAdapter.this.post
                    .getOwner().getUin()) {
                ownerView.setVisibility(View.VISIBLE);
            } else {
                ownerView.setVisibility(View.GONE);
            }
        }

        /**
         * Sizes one image view per comment picture and starts loading each picture after its view
         * is posted.
         */
        private void bindImages() {
            images = new ArrayList<>();
            // When the layout already holds image views from an earlier bind, the method stops
            // here and adds nothing, so no second set is appended; images stays empty in that
            // case.
            if(imageLayout.getChildCount() != 0){
                return;
            }
            if (PostCommentAdapter.this.comment.getImagesList().size() > 0) {
                imageLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < PostCommentAdapter.this.comment.getImagesList().size(); i++) {
                    int width;
                    int height;
                    // Pictures wider than one fifth of (screen width minus 30dp) are widened to
                    // screen width minus 80dp with the aspect ratio kept. On a 1080 px screen at
                    // density 3 the limit is (1080 - 90) / 5 = 198 px, so a 400x600 picture
                    // becomes 840 px wide and 1260 px high. Smaller pictures keep their own size.
                    if (PostCommentAdapter.this.comment.getImagesList().get(i).getWidth() > (ScreenUtils.getScreenWidth() - 30 * ScreenUtils
                            .getDensity()) / 5) {
                        width = (int) (ScreenUtils.getScreenWidth() - 80 * ScreenUtils.getDensity());
                        // Multiplying before dividing keeps integer precision: 600 * 840 / 400 =
                        // 1260, whereas dividing first would truncate 840 / 400 to 2.
                        height = (PostCommentAdapter.this.comment.getImagesList().get(i).getHeight()
                                * width) / (PostCommentAdapter.this.comment.getImagesList().get(i).getWidth());
                    } else {
                        width = PostCommentAdapter.this.comment.getImagesList().get(i).getWidth();
                        height = PostCommentAdapter.this.comment.getImagesList().get(i).getHeight();
                    }
                    // Reuses an existing view at this index, only resizing it and resetting its
                    // bottom margin to 8dp.
                    if (i < images.size()) {
                        images.get(i).setVisibility(View.VISIBLE);
                        images.get(i).getLayoutParams().width = width;
                        images.get(i).getLayoutParams().height = height;
                        ((LinearLayout.LayoutParams) images.get(i).getLayoutParams()).bottomMargin = (int) (8 * ScreenUtils.getDensity());
                        images.get(i).requestLayout();
                        final int index = i;
                        // Loading is posted so it runs after the new size has been requested;
                        // pictures taller than 4096 px go through loadImage to be scaled down, and
                        // others load straight from their URL.
                        images.get(i).post(new Runnable() {
                            @Override
                            public void run() {
                                if (PostCommentAdapter.this.comment.getImage(index).getHeight() > 4096) {
                                    loadImage(images.get(index),
                                            PostCommentAdapter.this.comment.getImage(index).getUrl());
                                } else {
                                    images.get(index)
                                            .setImage(PostCommentAdapter.this.comment.getImage(index).getUrl());
                                }
                                images.get(index).setOnClickListener(DetailHeaderHolder.this);
                            }
                        });
                    } else {
                        // A new view shows a random default icon as its background until its
                        // picture loads, and it is appended to both the layout and images so that
                        // index i stays aligned with the comment's image list.
                        final GPImageView imageView = new GPImageView(context);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setBackgroundDrawable(context.getResources().getDrawable(GameDefaultIcons.getRandomIconId()));
                        ((LinearLayout.LayoutParams) imageView.getLayoutParams()).bottomMargin = (int) (8 * ScreenUtils.getDensity());
                        imageLayout.addView(imageView);
                        images.add(imageView);
                        final int index = i;
                        images.get(i).post(new Runnable() {
                            @Override
                            public void run() {
                                if (PostCommentAdapter.this.comment.getImage(index).getHeight() > 4096) {
                                    loadImage(images.get(index),
                                            PostCommentAdapter.this.comment.getImage(index).getUrl());
                                } else {
                                    images.get(index)
                                            .setImage(PostCommentAdapter.this.comment.getImage(index).getUrl());
                                }
                                imageView.setOnClickListener(DetailHeaderHolder.this);
                            }
                        });
                    }
                }
            } else {
                // A comment with no pictures hides the image area completely.
                imageLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Scales the fetched bitmap on the task executor and sets the result on the main thread; a
         * null bitmap leaves the view unchanged.
         */
        private void loadImage(final GPImageView imageView, final String url) {
            ImageLoaderProvider.getInstance().loadBitmap(url, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    if (null != bitmap) {
                        // 超高图片缩放到 4096 像素高度
                        Observable.create(new Observable.OnSubscribe<Bitmap>() {
                            @Override
                            public void call(Subscriber<? super Bitmap> subscriber) {
                                int height = 4096;
                                // Keeps the aspect ratio at a fixed height of 4096; for example, a
                                // 1000x8192 bitmap becomes 1000 * 4096 / 8192 = 500 px wide.
                                int width = bitmap.getWidth() * height / bitmap.getHeight();
                                subscriber.onNext(BitmapUtils.scaleBitmap(bitmap, width, height));
                            }
                        })
                                .subscribeOn(Schedulers.from(TaskExecutor.getExecutor()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Bitmap>() {
                                    @Override
                                    public void call(Bitmap smallBitmap) {
                                        imageView.setImageBitmap(smallBitmap);
                                    }
                                });
                    }
                }
            });
        }


        /**
         * The more button shows the menu and also reports a touch to the listener; avatar and name
         * open the user's home; the comment text asks for a reply with a null child.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.gp_game_post_comment_detail_btn_more) {
                showMoreMenu();
                if (listener != null) {
                    listener.onItemTouch();
                }
            } else if (id == R.id.gp_game_post_comment_detail_image_user_icon || id == R.id.gp_game_post_comment_detail_text_user_name) {
                // comment here is the adapter's field, the same object the header was bound with.
                ViewJumpManager.openUserHome(context, comment.getUser());
            } else if (id == R.id.gp_game_group_post_comment_detail_text_comment) {
                if (listener != null)
                    listener.onCommentReply(null);
            } else if (v instanceof GPImageView) {
                // Finds the tapped picture by URL so the viewer opens on it; if several pictures
                // share a URL the last match wins, and if none match the viewer opens at 0. All
                // URLs are passed in list order.
                int index = 0;
                ArrayList<String> imageUrls = new ArrayList<String>();
                for (int i = 0; i < comment.getImageCount(); i++) {
                    if (comment.getImage(i).getUrl().equals(((GPImageView) v).getUrl())) {
                        index = i;
                    }
                    imageUrls.add(comment.getImage(i).getUrl());
                }
                ViewJumpManager.openLargePictureView(context, imageUrls,index);
            }
        }

        /**
         * The menu needs an Activity to attach to, so a null or non-Activity context shows
         * nothing.
         */
        private void showMoreMenu() {
            if (context == null) {
                return;
            }
            if (!(context instanceof Activity)) {
                return;
            }
            moreMenu.show((Activity) context, moreButton);
        }
    }

    /**
     * 子评论或者回复项
     */
    class ChildCommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        public VIPHeadView avatar;
        public TextView nameView;
        public TextView contentView;
        public TextView timeView;
        public ImageView deleteButton;
        /**
         * The child comment bound last; the click handlers and the posted ellipsis code read it,
         * so they act on the row's current data.
         */
        private GroupProtos.ChildComment comment;

        /**
         * Listeners are attached here because the holder is reused; bind only swaps the data.
         */
        public ChildCommentHolder(View view) {
            super(view);
            avatar = (VIPHeadView) view.findViewById(R.id.gp_game_post_comment_child_user_icon);
            nameView = (TextView) view.findViewById(R.id.gp_game_post_comment_child_user_name);
            contentView = (TextView) view.findViewById(R.id.gp_game_post_comment_child_comment);
            timeView = (TextView) view.findViewById(R.id.gp_game_post_comment_child_time);
            deleteButton = (ImageView) view.findViewById(R.id.gp_game_post_comment_child_btn_delete);

            view.setOnTouchListener(this);
            deleteButton.setOnClickListener(this);
            contentView.setOnClickListener(this);
            avatar.setOnClickListener(this);
            nameView.setOnClickListener(this);
        }

        /**
         * 设置子评论或者回复的数据
         */
        public void bind(GroupProtos.ChildComment comment) {
            // Saved so that the click handlers and the posted ellipsis runnable see this row's
            // comment.
            ChildCommentHolder.this.comment = comment;
            avatar.setRoleInfo(comment.getUser());
            nameView.setText(comment.getUser().getNickname());
            contentView.setText(comment.getContent());
            timeView.setText(FormatUtils.formatRelativeTimeSeconds(comment.getTime()));
            // Hidden first so that a recycled row does not keep a delete button it showed for a
            // previous comment.
            deleteButton.setVisibility(View.GONE);
            // 检查是否有删除权限
            boolean enable = UserInfoManager.getUserInfo().isLogined()
                    && (UserInfoManager.getUserInfo().getUin() == post.getOwner().getUin()
                    || post.getGroup().getRoleType() == 5 || post.getGroup().getRoleType() == 2
                    || post.getGroup().getRoleType() == 4 || post.getGroup().getRoleType() == 1
                    || comment.getUser().getUin() == UserInfoManager.getUserInfo().getUin());
            // Same rule as the header: a logged-in user who owns the post, whose group role type
            // is 1, 2, 4 or 5, or who wrote this child comment.
            if (enable) {
                deleteButton.setVisibility(View.VISIBLE);
            }
            deleteButton.setOnClickListener(this);
            ellipsizeName();
        }

        /**
         * Available width is the parent's width minus the measured relative time text, the time
         * view's padding and the delete button's width. For example, parent 900, time 120, padding
         * 20 and button 60 leave 700 px. Only a name at least that wide is shortened; otherwise
         * the text set in bind stays.
         */
        private void ellipsizeName() {
            nameView.post(new Runnable() {
                @Override
                public void run() {
                    float availableWidth = ((View) nameView.getParent()).getWidth()
                            - timeView.getPaint().measureText(
                            FormatUtils.formatRelativeTimeSeconds(comment.getTime()))
                            - timeView.getPaddingLeft()
                            - timeView.getPaddingRight()
                            - deleteButton.getWidth();
                    TextPaint textPaint = nameView.getPaint();
                    float nameWidth = textPaint.measureText(comment.getUser().getNickname());
                    if (nameWidth >= availableWidth) {
                        nameView.setText(TextUtils.ellipsize(comment.getUser().getNickname(), textPaint,
                                availableWidth - nameView.getPaddingLeft() - nameView.getPaddingRight(),
                                TextUtils.TruncateAt.END));
                    }
                }
            });
        }

        /**
         * Ids are compared against this row's own views, so each tap becomes a reply to this
         * child, a delete by its id, or a user tap with its author.
         */
        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == contentView.getId()) {
                if (listener != null)
                    listener.onCommentReply(comment);
            } else if (id == deleteButton.getId()) {
                if (listener != null)
                    listener.onDeleteClick(comment.getId());
            } else if (id == avatar.getId() || id == nameView.getId()) {
                if (listener != null) {
                    listener.onUserClick(comment.getUser());
                }
            }
        }

        /**
         * Reports the touch to the listener but returns false, so the event is not consumed and
         * normal handling continues.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (listener != null) {
                listener.onItemTouch();
            }
            return false;
        }
    }


    /**
     * 评论数据跟用户操作监听
     */
    public interface CommentActionListener {
        /**
         * A null comment means a reply to the header comment; a child comment means a reply to
         * that child.
         */
        void onCommentReply(GroupProtos.ChildComment comment);

        /**
         * Called with a child comment's author when that row's avatar or name is tapped.
         */
        void onUserClick(UserMessages.RoleInfo comment);

        /**
         * Receives the id of the header comment or of a child comment, depending on where delete
         * was chosen.
         */
        void onDeleteClick(int commentId);

        /**
         * Called when a child row is touched or when the header's more button is tapped.
         */
        void onItemTouch();
    }
}

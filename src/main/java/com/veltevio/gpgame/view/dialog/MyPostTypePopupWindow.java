/*
 * A popup menu that lists the three entries of TYPE_TITLES in a one-column RecyclerView and passes
 * the tapped index to a PostTypeListener. Choosing an item does not close the popup by itself; the
 * listener gets the window so it can dismiss it. Every way the popup closes, whether a tap on the
 * backdrop, a touch outside, or an explicit dismiss, reaches onPopupDismissed through the dismiss
 * listener.
 */
package com.veltevio.gpgame.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.xxlib.utils.ScreenUtils;

public class MyPostTypePopupWindow extends PopupWindow {

    public interface PostTypeListener {
        public void onItemSelected( PopupWindow window , int type  ) ;
        void onPopupDismissed();
    }

    /**
     * Indices 0, 1 and 2 are the type values given to onItemSelected. The array must stay in step
     * with getItemCount, which returns 3.
     */
    public final static String[] TYPE_TITLES = { "全部帖子" , "图片贴" , "视频贴" } ;
    Context context ;
    PostTypeListener listener ;

    public MyPostTypePopupWindow(Context context, PostTypeListener l ) {
        super( context );
        this.context = context;
        this.listener = l ;
        initView();
    }

    private void initView() {
        final View rootView = LayoutInflater.from( context ).inflate( R.layout.gp_game_group_detail_pop_window, null);
        RecyclerView recyclerView = ( RecyclerView ) rootView.findViewById( R.id.gp_game_group_pop_window_recycler ) ;
        // A GridLayoutManager with one span lays items out as a single vertical column.
        recyclerView.setLayoutManager( new GridLayoutManager( context , 1 ) );
        recyclerView.setAdapter( new PostTypeAdapter() );

        setContentView( rootView );
        // 140dp wide, converted to pixels, and as tall as the parent allows.
        setWidth( ScreenUtils.dip2px(context, 140f ) );
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable( new ColorDrawable(0x00000000) );

        // A click on the root view but not on an item closes the popup; item rows consume their
        // own clicks.
        rootView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } );

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener is optional; a null listener makes dismissal and selection silent.
                if ( null != listener )
                    listener.onPopupDismissed();
            }
        });

        // Focusable lets the popup take key events such as back; outside-touchable lets touches
        // outside it dismiss it.
        setFocusable( true );
        setOutsideTouchable(true);
    }



    class PostTypeAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem( ( PopupViewHolder ) holder ,  position );
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder( parent , viewType );
        }

        public PopupViewHolder inflateViewHolder( ViewGroup parent , int viewType ) {
            return new PopupViewHolder( LayoutInflater.from( context ).inflate( R.layout.gp_game_item_my_post_menu , parent , false ) );
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the boxed position set in bindItem.
                int type = ( Integer ) v.getTag() ;
                if ( null != listener )
                    listener.onItemSelected( MyPostTypePopupWindow.this , type );
            }
        } ;

        public void bindItem( PopupViewHolder vh , int position ) {
            // Set again on every bind because holders are recycled across positions.
            vh.rootView.setTag( position );
            vh.mTvMenuTitle.setText( TYPE_TITLES[ position ]);

            vh.rootView.setOnClickListener( itemClickListener );
        }
    }

    class PopupViewHolder extends RecyclerView.ViewHolder {
        @Bind( R.id.tv_menu_title ) TextView mTvMenuTitle ;
        View rootView ;
        public PopupViewHolder( View itemView ) {
            super( itemView );
            this.rootView = itemView ;
            ButterKnife.bind( this , itemView );
        }
    }
}

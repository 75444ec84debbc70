/*
 * Process-wide registry that passes comment and score changes to each registered listener in
 * registration order. Null listeners are not added and null payloads are not sent, while a
 * listener added twice is called twice per change.
 */
package com.veltevio.gpgame.engine.account;

import com.veltevio.gpgame.model.CommentData;

import java.util.ArrayList;
import java.util.List;

public class ListenerHub
{
    private ArrayList<Listener> listeners;
    private static ListenerHub instance;

    /**
     * Created lazily on the first call.
     */
    public static ListenerHub getInstance()
    {
        if (instance == null)
        {
            instance = new ListenerHub();
        }
        return instance;
    }

    private ListenerHub()
    {
        if (listeners == null)
        {
            listeners = new ArrayList<Listener>();
        }
    }

    public void addListener(Listener listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener)
    {
        // Removes only the first matching registration.
        listeners.remove(listener);
    }

    public void notifyCommentsChanged(List<CommentData.Comment> list)
    {
        if (list != null)
        {
            for (Listener aListener : listeners)
            {
                aListener.onCommentsChanged(list);
            }
        }
    }

    public void notifyScoreChanged(CommentData.CommentScore ratingInfo)
    {
        if (ratingInfo != null)
        {
            for (Listener aListener : listeners)
            {
                aListener.onScoreChanged(ratingInfo);
            }
        }
    }

    public interface Listener
    {
        void onCommentsChanged(List<CommentData.Comment> list);
        void onScoreChanged(CommentData.CommentScore ratingInfo);
    }
}

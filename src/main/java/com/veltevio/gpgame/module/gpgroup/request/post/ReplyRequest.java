/*
 * Fields keep their last values between uses, because nothing resets them, so each use should set
 * all three before subscribing.
 */
package com.veltevio.gpgame.module.gpgroup.request.post;

import com.veltevio.gpgame.module.gpgroup.repository.PostRepository;
import com.veltevio.gpgame.module.gpgroup.repository.PostRepositoryImpl;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;

/**
 * Sends groupId, postId and the collect flag to setPostCollect. The setters chain.
 */
public class ReplyRequest extends BasePresenter {
  private PostRepository source = new PostRepositoryImpl();
  private int postId;
  private int groupId;
  private boolean collect;

  @Override
  protected rx.Observable createObservable() {
    // Arguments go as groupId, postId, collect, which is not the field order.
    return source.setPostCollect(groupId, postId, collect);
  }

  public ReplyRequest setPostId(int postId) {
    this.postId = postId;
    return this;
  }

  public ReplyRequest setGroupId(int groupId) {
    this.groupId = groupId;
    return this;
  }

  public ReplyRequest setCollect(boolean collect) {
    this.collect = collect;
    return this;
  }
}

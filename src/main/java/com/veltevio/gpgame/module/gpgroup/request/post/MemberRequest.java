package com.veltevio.gpgame.module.gpgroup.request.post;

import com.veltevio.gpgame.module.gpgroup.repository.PostRepository;
import com.veltevio.gpgame.module.gpgroup.repository.PostRepositoryImpl;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;

/**
 * Calls getGroupStats with zan, groupId and postId. position is never sent; it is only stored so
 * it can be read back after the response. setPosition returns void, so it cannot sit inside a
 * setter chain.
 */
public class MemberRequest extends BasePresenter {
  private PostRepository source = new PostRepositoryImpl();
  private boolean zan;
  private int postId;
  private int groupId;
  private int position;

  @Override
  protected rx.Observable createObservable() {
    return source.getGroupStats(zan, groupId, postId);
  }

  public MemberRequest setZan(boolean zan) {
    this.zan = zan;
    return this;
  }

  public MemberRequest setPostId(int postId) {
    this.postId = postId;
    return this;
  }

  public MemberRequest setGroupId(int groupId) {
    this.groupId = groupId;
    return this;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public int getPosition() {
    return position;
  }
}

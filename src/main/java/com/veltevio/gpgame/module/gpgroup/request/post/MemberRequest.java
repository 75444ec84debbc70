package com.veltevio.gpgame.module.gpgroup.request.post;

import com.veltevio.gpgame.module.gpgroup.repository.PostRepository;
import com.veltevio.gpgame.module.gpgroup.repository.PostRepositoryImpl;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;

/**
 * Calls getGroupStats with flag, groupId and postId. type is never sent; it is only stored so it
 * can be read back after the response. setType returns void, so it cannot sit inside a setter
 * chain.
 */
public class MemberRequest extends BasePresenter {
  private PostRepository source = new PostRepositoryImpl();
  private boolean flag;
  private int postId;
  private int groupId;
  private int type;

  @Override
  protected rx.Observable createObservable() {
    return source.getGroupStats(flag, groupId, postId);
  }

  public MemberRequest setFlag(boolean flag) {
    this.flag = flag;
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

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}

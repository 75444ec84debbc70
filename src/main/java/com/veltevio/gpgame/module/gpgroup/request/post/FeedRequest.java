package com.veltevio.gpgame.module.gpgroup.request.post;

import com.veltevio.gpgame.module.gpgroup.repository.PostRepository;
import com.veltevio.gpgame.module.gpgroup.repository.PostRepositoryImpl;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;
import com.veltevio.gpgame.model.BbsProto;

/**
 * Pages through the users who zanned one post. Offset and limit choose the window, and the setters return
 * this for chaining.
 */
public class FeedRequest extends BasePresenter {
  private PostRepository source = new PostRepositoryImpl();
  private int groupId;
  private int postId;
  private int offset;
  private int limit;

  @Override
  protected rx.Observable<BbsProto.CommentPage> createObservable() {
    // groupId and postId together pick the post whose zan list is read.
    return source.getZanList(groupId, postId, offset, limit);
  }

  public FeedRequest setGroupId(int groupId) {
    this.groupId = groupId;
    return this;
  }

  public FeedRequest setPostId(int postId) {
    this.postId = postId;
    return this;
  }

  public FeedRequest setOffset(int offset) {
    this.offset = offset;
    return this;
  }

  public FeedRequest setLimit(int limit) {
    this.limit = limit;
    return this;
  }
}

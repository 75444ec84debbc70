/*
 * Fetches one post's detail through getPostDetail from a group id and a post id. Unlike the other
 * requests, its setters return void, so they cannot be chained.
 */
package com.veltevio.gpgame.module.gpgroup.request.post;

import com.veltevio.gpgame.module.gpgroup.repository.PostRepository;
import com.veltevio.gpgame.module.gpgroup.repository.PostRepositoryImpl;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;

public class TopicListRequest extends BasePresenter {
  private PostRepository source = new PostRepositoryImpl();
  private int groupId;
  private int postId;

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public void setPostId(int postId) {
    this.postId = postId;
  }

  @Override
  protected rx.Observable createObservable() {
    return source.getPostDetail(groupId, postId);
  }


}

/*
 * Reads a page of comments on one post through getPostList. The page is chosen by group, post,
 * order, a last comment id, a count and an owner-only flag. The setters chain and only store
 * values, which createObservable reads when it builds the call, so every field needed must be set
 * first. Fields keep their last values between uses. Order and owner-only can be read back, so a
 * caller can tell which view the current list shows.
 */
package com.veltevio.gpgame.module.gpgroup.request.post;

import com.veltevio.gpgame.module.gpgroup.repository.PostRepository;
import com.veltevio.gpgame.module.gpgroup.repository.PostRepositoryImpl;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;
import com.veltevio.gpgame.model.GroupProtos;

import java.util.List;

public class PostListRequest extends BasePresenter {
  private PostRepository source = new PostRepositoryImpl();
  private int groupId;
  private int postId;
  private int order;
  private int lastCommentId;
  private int count;
  private boolean ownerOnly;

  @Override
  protected rx.Observable<List<GroupProtos.Comment>> createObservable() {
    return source.getPostList(groupId, postId, order, lastCommentId, count, ownerOnly);
  }

  public PostListRequest setGroupId(int groupId) {
    this.groupId = groupId;
    return this;
  }

  public PostListRequest setPostId(int postId) {
    this.postId = postId;
    return this;
  }

  public int getOrder() {
    return order;
  }

  public PostListRequest setOrder(int order) {
    this.order = order;
    return this;
  }

  public PostListRequest setLastCommentId(int lastCommentId) {
    this.lastCommentId = lastCommentId;
    return this;
  }

  public PostListRequest setCount(int count) {
    this.count = count;
    return this;
  }

  public boolean isOwnerOnly() {
    return ownerOnly;
  }

  public PostListRequest setOwnerOnly(boolean ownerOnly) {
    this.ownerOnly = ownerOnly;
    return this;
  }
}

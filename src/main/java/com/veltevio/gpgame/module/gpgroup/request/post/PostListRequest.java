package com.veltevio.gpgame.module.gpgroup.request.post;

import com.veltevio.gpgame.module.gpgroup.repository.PostRepository;
import com.veltevio.gpgame.module.gpgroup.repository.PostRepositoryImpl;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;
import com.veltevio.gpgame.model.GroupProtos;

import java.util.List;

/**
 * Builder-style request for a group's post list. Each setter returns this so calls can chain; any
 * field left unset is still 0 or false when createObservable runs.
 */
public class PostListRequest extends BasePresenter {
  private PostRepository source = new PostRepositoryImpl();
  private int groupId;
  private int sortType;
  private int offset;
  private int limit;
  private int count;
  private boolean fresh;

  @Override
  protected rx.Observable<List<GroupProtos.Comment>> createObservable() {
    // All six fields go to getPostList in this order.
    return source.getPostList(groupId, sortType, offset, limit, count, fresh);
  }

  public PostListRequest setGroupId(int groupId) {
    this.groupId = groupId;
    return this;
  }

  public PostListRequest setSortType(int sortType) {
    this.sortType = sortType;
    return this;
  }

  public int getOffset() {
    return offset;
  }

  public PostListRequest setOffset(int offset) {
    this.offset = offset;
    return this;
  }

  public PostListRequest setLimit(int limit) {
    this.limit = limit;
    return this;
  }

  public PostListRequest setCount(int count) {
    this.count = count;
    return this;
  }

  public boolean isFresh() {
    return fresh;
  }

  public PostListRequest setFresh(boolean fresh) {
    this.fresh = fresh;
    return this;
  }
}

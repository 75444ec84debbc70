package com.veltevio.gpgame.module.gpgroup.request.post;

import com.veltevio.gpgame.module.gpgroup.repository.PostRepository;
import com.veltevio.gpgame.module.gpgroup.repository.PostRepositoryImpl;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;

/**
 * Search request for a group's posts, with chainable setters. The getters read back the group,
 * count and keyword last set, so a caller can repeat a first-page load with them.
 */
public class SearchRequest extends BasePresenter {
  private PostRepository source = new PostRepositoryImpl();
  private int groupId;
  private int count;
  private int lastPostId;
  private int mode;
  private String keyword;

  @Override
  protected rx.Observable createObservable() {
    // lastPostId is passed before count here, which differs from the field order.
    return source.searchPosts(groupId, lastPostId, count, mode, keyword);
  }

  public SearchRequest setGroupId(int groupId) {
    this.groupId = groupId;
    return this;
  }

  public SearchRequest setLastPostId(int lastPostId) {
    this.lastPostId = lastPostId;
    return this;
  }

  public SearchRequest setCount(int count) {
    this.count = count;
    return this;
  }

  public SearchRequest setMode(int mode) {
    this.mode = mode;
    return this;
  }

  public SearchRequest setKeyword(String keyword) {
    this.keyword = keyword;
    return this;
  }

  public int getGroupId() {
    return groupId;
  }

  public int getCount() {
    return count;
  }

  public String getKeyword() {
    return keyword;
  }

}

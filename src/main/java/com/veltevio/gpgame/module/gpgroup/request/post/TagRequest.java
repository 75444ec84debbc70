/*
 * Wraps getPostExtra, sending one comment object and an edit type. The setters chain, and
 * getComment and getEditType return what was stored, so a caller can read them back when the
 * response arrives.
 */
package com.veltevio.gpgame.module.gpgroup.request.post;

import com.veltevio.gpgame.module.gpgroup.repository.PostRepository;
import com.veltevio.gpgame.module.gpgroup.repository.PostRepositoryImpl;
import com.veltevio.gpgame.module.gpgroup.presenter.BasePresenter;
import com.veltevio.gpgame.model.GroupProtos;

public class TagRequest extends BasePresenter {
  private PostRepository source = new PostRepositoryImpl();
  private GroupProtos.Comment comment;
  private int editType;

  @Override
  protected rx.Observable createObservable() {
    return source.getPostExtra(comment, editType);
  }

  public TagRequest setEditType(int editType) {
    this.editType = editType;
    return this;
  }

  public GroupProtos.Comment getComment() {
    return comment;
  }

  public TagRequest setComment(GroupProtos.Comment comment) {
    this.comment = comment;
    return this;
  }

  public int getEditType() {
    return editType;
  }
}

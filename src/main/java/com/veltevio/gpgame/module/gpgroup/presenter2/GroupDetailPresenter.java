/*
 * Drives a group's post list screen. It loads the first page, refreshes, pages and filters by
 * keyword through one shared SearchRequest, toggles membership through FilteredPresenter and sends
 * zans through MemberRequest, then pushes the results to GroupDetailView. The int state lets only
 * one list load run at a time. PostListCallback reads that same state to choose how to render a
 * page or an error, then sets it back to idle. A separate requesting flag keeps join and zan calls
 * from overlapping, and setView must run before any load or event reaches the view.
 */
package com.veltevio.gpgame.module.gpgroup.presenter2;

import rx.Subscriber;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.exception.ApiException;
import com.veltevio.gpgame.module.gpgroup.exception.GroupAccessException;
import com.veltevio.gpgame.module.gpgroup.exception.GroupOperationException;
import com.veltevio.gpgame.module.gpgroup.exception.GroupStateException;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.common.ErrorMessages;
import com.veltevio.gpgame.module.gpgroup.presenter.impl.FilteredPresenter;
import com.veltevio.gpgame.module.gpgroup.request.post.MemberRequest;
import com.veltevio.gpgame.module.gpgroup.request.post.SearchRequest;
import com.veltevio.gpgame.module.gpgroup.view.contract.GroupDetailView;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.xxlib.utils.NetworkUtil;
import com.xxlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupDetailPresenter {
  private GroupDetailView view;
  /**
   * Kept for join and zan calls. List loads read the group from searchRequest, and it stays 0
   * until loadFirstPage runs.
   */
  private int groupId;
  /**
   * One SearchRequest serves every list load, so its keyword and count persist across calls until
   * they are overwritten.
   */
  private SearchRequest searchRequest;
  private FilteredPresenter filteredPresenter;
  private MemberRequest memberRequest;
  // 5 = idle, 1 = first page, 2 = refresh, 3 = load more, 4 = search
  private int state = 5;
  /**
   * Independent of state: a join or zan may run during a list load, but never alongside another
   * join or zan.
   */
  private boolean requesting = false;

  public GroupDetailPresenter() {
    searchRequest = new SearchRequest();
    filteredPresenter = new FilteredPresenter();
    memberRequest = new MemberRequest();
    // From here until release unregisters, onGroupInfoChange can be called, and it calls view
    // methods, so a view has to be attached first.
    EventBus.getDefault().register(this);
  }

  /**
   * Ignored while any load runs. Resets the cursor, mode and keyword, so the unfiltered first page
   * loads with the given count.
   */
  public void loadFirstPage(int groupId, int count) {
    if (state == 5) {
      state = 1;
      view.showListLoading();
      view.hideListState();
      view.hideLoadMore();
      view.showInitialLoading();
      // Stored both here and on the request. MAKE_TOP later reloads with the request's copy.
      this.groupId = groupId;
      searchRequest.setGroupId(groupId);
      searchRequest.setLastPostId(0);
      searchRequest.setMode(0);
      searchRequest.setCount(count);
      // Clearing the keyword drops any filter left from an earlier search.
      searchRequest.setKeyword("");
      searchRequest.subscribe(new PostListCallback());
    }
  }

  /**
   * Returns false when busy or offline. An empty keyword keeps the previous one, which repeats the
   * last filter from cursor 0.
   */
  public boolean search(String keyword) {
    boolean isSearch = false;
    if (state != 5) return false;
    // Offline, state stays idle and false is returned, so a later call can still run.
    if (!NetworkUtil.isConnected()) {
      view.showToast(R.string.gp_game_no_net);
    } else {
      state = 4;
      view.hideNetError();
      // Resetting the cursor and mode makes the filtered list start from its first page, whatever
      // page the previous list had reached.
      searchRequest.setLastPostId(0);
      searchRequest.setMode(0);
      // Example: search("") after search("guide") reloads the guide filter from the top rather
      // than clearing it. Only loadFirstPage clears the keyword.
      if (!StringUtils.isEmpty(keyword))
        searchRequest.setKeyword(keyword);
      searchRequest.subscribe(new PostListCallback());
      isSearch = true;
    }
    return isSearch;
  }

  /**
   * Reloads from cursor 0 with the current keyword and count. When busy it still stops the refresh
   * indicator so that it does not hang.
   */
  public boolean refresh() {
    boolean isLoad = false;
    if (state != 5) {
      // This path also applies when onGroupInfoChange calls refresh during a load: the indicator
      // stops and the reload is skipped.
      view.stopRefresh();
      return false;
    }
    state = 2;
    searchRequest.setLastPostId(0);
    searchRequest.setMode(0);
    // The count is not reset, so a refresh keeps the count that was given to loadFirstPage.
    searchRequest.subscribe(new PostListCallback());
    isLoad = true;
    return isLoad;
  }

  /**
   * Only load-more uses mode 1; every request at cursor 0 uses mode 0.
   */
  public void loadMore(int lastPostId) {
    if (state != 5) {
      view.stopLoadMore();
      return;
    }
    state = 3;
    // The caller's cursor replaces the 0 used by every other load. Keyword and count stay as they
    // were last set.
    searchRequest.setLastPostId(lastPostId);
    searchRequest.setMode(1);
    searchRequest.subscribe(new PostListCallback());
  }

  /**
   * requesting is shared with zanPost. Both callbacks clear it on success and on failure.
   */
  public void toggleJoin(boolean join) {
    if (!UserInfoManager.getUserInfo().isLogined()) {
      view.showNeedLogin();
    } else if (!requesting) {
      requesting = true;
      view.showProgress();
      // Only the current group is sent. JoinCallback later reads the follow flag back from
      // filteredPresenter.
      filteredPresenter.setGroupIds(new int[]{groupId});
      filteredPresenter.setFollow(join);
      filteredPresenter.subscribe(new JoinCallback());
    }
  }

  public void zanPost(GroupProtos.GroupPost post, boolean zan, int position) {
    if (!UserInfoManager.getUserInfo().isLogined()) {
      view.showNeedLogin();
    } else if (!requesting) {
      view.showProgress();
      requesting = true;
      memberRequest.setGroupId(groupId);
      memberRequest.setPostId(post.getPostId());
      memberRequest.setZan(zan);
      // The position is stored on the request only so that GroupInfoCallback can refresh that row
      // once the response arrives.
      memberRequest.setPosition(position);
      memberRequest.subscribe(new GroupInfoCallback());
    }
  }

  public GroupDetailPresenter setView(GroupDetailView view) {
    this.view = view;
    return this;
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
  public void onGroupInfoChange(ActionResult value) {
    switch (value.getAction()) {
      case ADD_COMMENT:
        // Comment actions carry an ActionResult.Builder and only its info is passed on. The post
        // actions cast the value straight to a GroupPost.
        view.insertPost(((ActionResult.Builder) value.getValue()).getInfo());
        break;
      case DELETE_COMMENT:
        view.updatePost(((ActionResult.Builder) value.getValue()).getInfo());
        break;
      case ADD_POST:
      case EDIT_POST:
        GroupProtos.GroupPost post = (GroupProtos.GroupPost) value.getValue();
        // Status 0 inserts the post locally. Any other status reloads the list through refresh,
        // which is skipped while a load runs.
        if (post.getStatus() == 0) {
          // Only the first tag is matched against the keyword. Example: with keyword "news", a
          // post tagged "news" is inserted and one tagged "help" is not, while a post with no tags
          // is inserted only when the list is unfiltered.
          String tag = post.getTagCount() > 0 ? post.getTag(0).getName() : "";
          // Only show the post when the current filter would include it
          if (searchRequest.getKeyword().equals("全部")
              || StringUtils.isEmpty(searchRequest.getKeyword())
              || searchRequest.getKeyword().equals(tag))
            view.insertPost(post);
        } else {
          refresh();
        }
        break;
      case ADD_ZAN:
      case REMOVE_ZAN:
      case FAVORITE_POST:
      case UNFAVORITE_POST:
        view.updatePost((GroupProtos.GroupPost) value.getValue());
        break;
      case DELETE_POST:
        view.removePost((GroupProtos.GroupPost) value.getValue());
        break;
      case MAKE_BEST:
      case MAKE_HOT:
        view.updatePost((GroupProtos.GroupPost) value.getValue());
        break;
      case MAKE_TOP:
        // Reloads with the stored group and count. This is dropped if a load is in flight.
        loadFirstPage(searchRequest.getGroupId(), searchRequest.getCount());
        break;
      default:
        break;
    }
  }

  /**
   * PostListCallback checks view for null, so a page arriving after this is dropped and state is
   * left as it was.
   */
  public void release() {
    searchRequest.unsubscribe();
    filteredPresenter.unsubscribe();
    memberRequest.unsubscribe();
    EventBus.getDefault().unregister(this);
    view = null;
  }

  /**
   * A new instance is made for each load. It reads the presenter's state when the response arrives
   * to know which load it answers.
   */
  private final class PostListCallback extends Subscriber<BbsProto.FeedPage> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
      if (view != null) {
        // On a first-page failure, only the two group exceptions produce a message. Any other
        // error just hides the loader.
        if (state == 1) {
          view.hideInitialLoading();
          if (throwable instanceof GroupOperationException) {
            view.showOperationError();
          } else if (throwable instanceof GroupAccessException) {
            view.showAccessDenied();
          }
        } else if (state == 2) {
          view.stopRefresh();
          // A failed refresh always shows the no-network toast, whatever the error type.
          view.showToast(R.string.gp_game_no_net);
        } else if (state == 3) {
          view.stopLoadMore();
          view.showLoadMoreError();
        } else if (state == 4) {
          // A failed search leaves an empty list marked as having no more pages.
          view.onRequestEnd();
          view.setNoMore();
          view.showEmpty();
          if (throwable instanceof GroupOperationException) {
            view.showListFailed();
          } else {
            view.showNetError();
          }
        }
        state = 5;
      }
    }

    @Override
    public void onNext(BbsProto.FeedPage feeds) {
      if (view != null) {
        // Each page is split in two: top holds pinned posts that are not best, and posts holds the
        // rest.
        List<GroupProtos.GroupPost> top = new ArrayList<>();
        ArrayList<GroupProtos.GroupPost> posts = new ArrayList<>();
        // Pinned posts that are not marked best go to the top list
        for (int i = 0; i < feeds.getPostCount(); i++) {
          if (feeds.getPost(i).getTopLevel() == 1 && feeds.getPost(i).getBestLevel() != 1)
            top.add(feeds.getPost(i));
          else
            posts.add(feeds.getPost(i));
        }
        view.onRequestEnd();
        // A page with fewer than 15 posts is the last one
        if (state == 1) {
          view.hideInitialLoading();
          view.clearPosts();
          // An empty group name in the response is treated as a missing group, and nothing else is
          // shown.
          if (StringUtils.isEmpty(feeds.getGroup().getName()))
            view.showGroupNotFound();
          else {
            // posts.size() == 0 covers a page holding only pinned posts. Those pinned posts are
            // still shown.
            if (feeds.getPostCount() == 0 || posts.size() == 0)
              view.showNoPosts();
            view.showGroupInfo(feeds.getGroup());
            view.showTopPosts(top);
            view.setPosts(posts);
            view.hideLoading();
            // Pinned posts count too, as after a pull or a tag: with 3 pinned and 12 others (15 in
            // total), load-more stays on.
            if (feeds.getPostCount() < 15)
              view.setNoMore();
          }
        } else if (state == 2) {
          view.clearPosts();
          view.stopRefresh();
          if (feeds.getPostCount() == 0 || posts.size() == 0)
            view.showNoPosts();
          view.showTopPosts(top);
          view.setPosts(posts);
          view.showLoading();
          if (feeds.getPostCount() < 15)
            view.setNoMore();
        } else if (state == 4) {
          view.clearPosts();
          if (feeds.getPostCount() <= 0 || posts.size() <= 0)
            view.showNoPosts();
          view.showTopPosts(top);
          view.setPosts(posts);
          view.showEmpty();
          if (feeds.getPostCount() < 15)
            view.setNoMore();
        } else if (state == 3) {
          view.stopLoadMore();
          // Load-more appends the whole page in server order, pinned posts included, without the
          // top/posts split.
          view.appendPosts(new ArrayList<>(feeds.getPostList()));
          // The end check here counts only non-pinned posts. Example: a page of 15 with 1 pinned
          // gives 14, so load-more is switched off.
          if (posts.size() < 15)
            view.setNoMore();
        }
        state = 5;
      }
    }
  }

  /**
   * The outcome comes from filteredPresenter.isFollow(), the flag set in toggleJoin, and not from
   * the Boolean received.
   */
  private final class JoinCallback extends Subscriber<Boolean> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
      view.dismissProgress();
      if (throwable instanceof GroupStateException) {
        view.showStateError();
      } else {
        view.showToast(R.string.gp_game_no_net);
      }
      // Clearing the flag lets the next join or zan through.
      requesting = false;
    }

    @Override
    public void onNext(Boolean join) {
      view.dismissProgress();
      if (filteredPresenter.isFollow()) {
        view.showToast(R.string.gp_game_group_main_join_suc);
        view.onJoinChanged(true);
      } else {
        view.showToast(R.string.gp_game_group_main_exit_suc);
        view.onJoinChanged(false);
      }
      requesting = false;
    }
  }

  private final class GroupInfoCallback extends Subscriber<GroupProto.GroupStats> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
      view.dismissProgress();
      requesting = false;
      if (throwable instanceof GroupStateException) {
        view.showStateError();
      } else if (throwable instanceof ApiException) {
        ApiException e = (ApiException) throwable;
        // ApiException codes are turned into message text by ErrorMessages.
        view.showErrorMessage(ErrorMessages.errorMessage(e.getCode()));
      } else {
        view.showToast(R.string.gp_game_no_net);
      }
      if (throwable != null) throwable.printStackTrace();
    }

    @Override
    public void onNext(GroupProto.GroupStats groupResult) {
      view.dismissProgress();
      // Shows the position stored in zanPost; groupResult is not read.
      view.refreshPost(memberRequest.getPosition());
      requesting = false;
    }
  }
}

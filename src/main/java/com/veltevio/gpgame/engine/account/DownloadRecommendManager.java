/*
 * Splits a server list of recommended games into games that are installed on the device and games
 * that are not. It then posts up to four random not-installed games as a sticky EventBus event. A
 * request callback starts a worker thread that partitions the list and then triggers the random
 * pick. Once a load succeeds it is never repeated. As an install status listener registered at
 * construction, it keeps both lists current by moving games between them when packages are
 * installed or removed.
 */
package com.veltevio.gpgame.engine.account;

import com.veltevio.gpgame.engine.install.InstallManager;
import com.veltevio.gpgame.model.SortableName;
import com.veltevio.gpgame.proto.GameProto.GameInfo;
import com.veltevio.gpgame.proto.GameProto.RecommendPage;
import com.veltevio.gpgame.request.GameRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.GameInfoUtils;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载推荐管理器
 */

public class DownloadRecommendManager implements InstallManager.StatusListener {
   /**
    * volatile lets the double-checked lazy init in getInstance publish a fully constructed
    * instance to other threads.
    */
   private static volatile DownloadRecommendManager instance;
   private boolean loading = false;
   private boolean loaded = false;

   private DownloadRecommendManager(){
      // The constructor is private and reached only through getInstance, so the listener is
      // registered once.
      InstallManager.getInstance().addListener(this);
   }

   public static DownloadRecommendManager getInstance(){
      if(instance == null){
         synchronized (DownloadRecommendManager.class){
            if(instance == null){
               instance = new DownloadRecommendManager();
            }
         }
      }

      return instance;
   }

   //未安装的推荐应用
   private CopyOnWriteArrayList<GameInfo> notInstalledApps = new CopyOnWriteArrayList<GameInfo>();
   //本地已安装的推荐应用
   private CopyOnWriteArrayList<GameInfo> installedApps = new CopyOnWriteArrayList<GameInfo>();

   /**
    * Allows at most one request in flight, and none after a successful load. loading is cleared on
    * error or when the request is not sent, so a later call can retry. loaded stays set once the
    * success path finishes.
    */
   public void loadRecommendations(){
      if(loading || loaded) return;

      loading = true;
      boolean sendRequest = GameRequest.sendDownloadsList(new RequestCallback() {
         @Override
         public void onSuccess(final ProtoResult result) {
            Logger.log("DownloadRecommandManager", "onSuccess");
            // Partitioning runs off the callback thread. loaded and loading change only at the
            // end, so any call to loadRecommendations made meanwhile is ignored.
            new Thread(){
               @Override
               public void run(){
                  super.run();
                  RecommendPage page = (RecommendPage) result.data;
                  // A null page or null game list skips partitioning, but the pick still runs and
                  // the load is still marked done.
                  if(page != null && page.getGameList() != null){
                     ArrayList<GameInfo> netApps = new ArrayList<GameInfo>(page.getGameList());
                     Logger.log("DownloadRecommandManager", "DataSize:" + netApps.size());
                     for (int i = 0 ; i < netApps.size(); i++){
                        Logger.log("DownloadRecommandManager", "net:" + GameInfoUtils.getPackageName(netApps.get(i)));
                     }
                     ArrayList<SortableName> localApps = InstalledAppManager.getInstance
                             (AppContext.getContext()).getApps();
                     // A recommended game counts as installed when its package name equals the
                     // name of any installed app. Each game goes into exactly one of the two
                     // lists.
                     for(int i = 0; i < netApps.size(); i ++){
                        boolean isInstalled = false;
                        for(int j = 0; j < localApps.size(); j ++){
                           if(GameInfoUtils.getPackageName(netApps.get(i)).equals(localApps.get(j).name)){
                              isInstalled = true;
                           }
                        }

                        if(!isInstalled){
                           notInstalledApps.add(netApps.get(i));
                        }else{
                           installedApps.add(netApps.get(i));
                        }
                     }
                  }

                  // The pick runs on yet another thread, so loaded is set before any event is
                  // posted. It uses whatever notInstalledApps holds at that moment, including
                  // moves made by install status changes.
                  pickRandomRecommendations();
                  loaded = true;
                  loading = false;
               }
            }.start();
         }

         @Override
         public void onError(ProtoResult result) {
            Logger.log("DownloadRecommandManager", "onFailure");
            loading = false;
         }
      });

      if(!sendRequest){
         loading = false;
      }
   }

   /**
    * Chooses up to four games on a new thread. With four or fewer candidates, all of them are
    * taken in list order. Otherwise distinct indices are drawn by rejection. For example, with 10
    * candidates, a repeated draw such as 3 is discarded, and drawing continues until four
    * different indices are held.
    */
   public void pickRandomRecommendations(){
      new Thread(){
         @Override
         public void run(){
            Logger.log("DownloadRecommandManager", "随机获取4个软件");
            ArrayList<GameInfo> randomPick = new ArrayList<GameInfo>();
            // The copy fixes the size used by nextInt to the list actually being indexed, even if
            // markInstalled or markUninstalled changes the shared list meanwhile.
            ArrayList<GameInfo> candidates = new ArrayList<GameInfo>(notInstalledApps);
            if(candidates.size() <= 4){
               randomPick.addAll(candidates);
            }else{
               List<Integer> pickedPos = new ArrayList<Integer>();
               Random random = new Random(System.currentTimeMillis());
               while(randomPick.size() < 4){
                  int randomPos = random.nextInt(candidates.size());
                  if(!pickedPos.contains(randomPos)){
                     pickedPos.add(randomPos);
                     randomPick.add(candidates.get(randomPos));
                     Logger.log("DownloadRecommandManager", "获取软件：" +
                             GameInfoUtils.getPackageName(candidates.get(randomPos)) +
                             ", 位置：" + randomPos);
                  }
               }
            }

            Logger.log("DownloadRecommandManager", "随机获取4个软件的数量" + randomPick.size());
            // An empty pick posts nothing, so subscribers keep any earlier result. postSticky
            // replaces the previous sticky RecommendResult and is also delivered to subscribers
            // that register later.
            if(randomPick.size() > 0){
               EventBus.getDefault().postSticky(new RecommendResult().setApps(randomPick));
            }
         }
      }.start();
   }

   @Override
   public void onStatusChanged(String pkg, int status) {
      switch (status) {
         // 这些状态表示应用已安装
         case 1001:
         case 1004:
            markInstalled(pkg);
            break;
         // 该状态表示应用已卸载
         case 1003:
            markUninstalled(pkg);
            break;
         default:
            break;
      }
   }

   /**
    * Matches by package name, the same key used when the lists were first filled. Nothing happens if
    * no installed entry matches.
    */
   private void markUninstalled(String pkg){
      int unInPos = -1;
      for(int i = 0; i < installedApps.size(); i ++){
         GameInfo game = installedApps.get(i);
         if(GameInfoUtils.getPackageName(game).equals(pkg)){
            unInPos = i;
            break;
         }
      }

      // Moving the game back makes it eligible for the next random pick. Only the first match
      // found is moved.
      if(unInPos >= 0){
         notInstalledApps.add(installedApps.get(unInPos));
         installedApps.remove(unInPos);
      }
   }

   /**
    * Mirror of markUninstalled. It moves the first not-installed game whose package name equals
    * pkg into installedApps, which takes it out of the pick pool. If nothing matches, nothing
    * happens.
    */
   private void markInstalled(String pkg){
      int inPos = -1;
      for(int i = 0; i < notInstalledApps.size(); i ++){
         GameInfo game = notInstalledApps.get(i);
         if(GameInfoUtils.getPackageName(game).equals(pkg)){
            inPos = i;
            break;
         }
      }

      if(inPos >= 0){
         installedApps.add(notInstalledApps.get(inPos));
         notInstalledApps.remove(inPos);
      }
   }

   /**
    * Event payload carrying the picked games. setApps returns the same instance so it can be
    * chained inside the postSticky call.
    */
   public static class RecommendResult{
      ArrayList<GameInfo> apps;

      public RecommendResult(){
      }

      public RecommendResult setApps(ArrayList<GameInfo> apps){
         this.apps = apps;
         return this;
      }

      public ArrayList<GameInfo> getApps(){
         return apps;
      }
   }
}

/*
 * Plain data holder for one view's selected flag and three image paths. Each setter returns the
 * same object, so calls can be chained while filling it in one expression.
 */
package com.veltevio.gpgame.engine.account;

/**
 * View 的数据
 */

public class ViewItem {
   //是不是被选中
   private boolean selected = false;
   /**
    * The three paths stay null until set and are stored exactly as given, with no checks.
    */
   private String backgroundPath;
   private String leftButtonPath;
   private String rightButtonPath;

   public ViewItem () {

   }

   public boolean isSelected(){
      return selected;
   }

   public ViewItem setSelected(boolean selected){
      this.selected = selected;
      return this;
   }

   public String getBackgroundPath(){
      return backgroundPath;
   }

   public ViewItem setBackgroundPath(String backgroundPath){
      this.backgroundPath = backgroundPath;
      return this;
   }

   public String getLeftButtonPath(){
      return leftButtonPath;
   }

   public ViewItem setLeftButtonPath(String leftButtonPath){
      this.leftButtonPath = leftButtonPath;
      return this;
   }

   public String getRightButtonPath(){
      return rightButtonPath;
   }

   public ViewItem setRightButtonPath(String rightButtonPath){
      this.rightButtonPath = rightButtonPath;
      return this;
   }
}

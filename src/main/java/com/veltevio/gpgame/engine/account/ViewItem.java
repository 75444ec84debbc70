package com.veltevio.gpgame.engine.account;

/**
 * View 的数据
 */

public class ViewItem {
   //是不是被选中
   private boolean selected = false;
   /**
    * These fields stay null until their setters are called.
    */
   private String title;
   private String description;
   private String url;

   public ViewItem () {

   }

   public boolean isSelected(){
      return selected;
   }

   /**
    * Setters return this so a ViewItem can be built in one chained expression.
    */
   public ViewItem setSelected(boolean selected){
      this.selected = selected;
      return this;
   }

   public String getTitle(){
      return title;
   }

   public ViewItem setTitle(String title){
      this.title = title;
      return this;
   }

   public String getDescription(){
      return description;
   }

   public ViewItem setDescription(String description){
      this.description = description;
      return this;
   }

   public String getUrl(){
      return url;
   }

   public ViewItem setUrl(String url){
      this.url = url;
      return this;
   }
}

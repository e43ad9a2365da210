package com.dorvevan.taixinyi.module.jilu.yunduanjilu;

import com.dorvevan.taixinyi.util.model.FormData;

/**
 * One row of the cloud record list. All defaults are set in the constructor.
 */
public class YuDuanJiLuItem {

 String title;
 String time;
 String subtitle;
 // "1" while the record may still be deleted
 String replyState;
String jianceId;
String detailPath;
String mainPath;

FormData data;
final YuDuanJiLuActivity owner;
// -1 not asked yet, 0 waiting, 2 replied (1 is not used)
int state;
int mode;
// 0 unchecked, 1 checked
int selected;
// 0 shows the checkbox, -1 hides it
int selectMode;
int position;

public  YuDuanJiLuItem(YuDuanJiLuActivity owner)
{
  state = 0;
  mode = 0;
  selected = 0;
  // New rows start with the checkbox hidden. position stays -1 until getView binds the row.
  selectMode = -1;
  position = -1;
  this.owner = owner;
}
	
}

package com.veldafen.ui;

public class ActionPopup {
  public interface PopupItemClickListener {}
}

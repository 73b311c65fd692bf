package com.veldafen.ui;

public class ScoreCommentDiaplay {
}

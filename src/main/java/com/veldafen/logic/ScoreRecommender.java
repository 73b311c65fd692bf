package com.veldafen.logic;

public class ScoreRecommender {
}

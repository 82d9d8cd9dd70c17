package com.mibenix.squirrel.lovemagicr.commonapply.model;

/** Marks where a sticker came from; the card editor only creates it. */
public class StickerSource {
}

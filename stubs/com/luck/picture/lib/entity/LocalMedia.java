/*
 * Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity), not served by a
 * public registry in that version: one picked picture or video (no member is called).
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
}

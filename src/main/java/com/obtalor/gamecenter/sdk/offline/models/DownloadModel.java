/*
 * One download's description: package name, source URL, display name, and the id its notification
 * uses.
 */
package com.obtalor.gamecenter.sdk.offline.models;

public class DownloadModel {
    public String pkgname;
    public int downloadType;
    public String downUrl;
    public int id;
    public String name;
}

/*
 * Pairs a category name with its Videos list, which is kept as the same list object that was
 * passed in.
 */
package com.veltafen.rainimator.model;

import java.util.ArrayList;

public class Kategories {

    String name;
    ArrayList<Videos> videos = new ArrayList<>();
    public Kategories(String name, ArrayList<Videos> videos){
        this.name = name;
        this.videos = videos;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Videos> getVideos() {
        return videos;
    }

}

/*
 * Holds one video's display strings. Its type field decides the thumbnail source in VideoAdapter,
 * and the same type values choose the player in VideoDetailActivity.
 */
package com.veltafen.rainimator.model;

public class Videos {

    String images, name, link, description, duration, type;
    /**
     * The parameter order (name, link, images, description, duration, type) differs from the field
     * order, so callers must follow this order.
     */
    public Videos(String name, String link, String images, String description, String duration, String type){
        this.images = images;
        this.name = name;
        this.link = link;
        this.description = description;
        this.duration = duration;
        this.type = type;
    }

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }
    public String getType() {
        return type;
    }
}

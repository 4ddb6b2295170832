/*
 * Holds application-wide constant values, here a single array of image addresses.
 */
package com.garbetec.talkingeli.utils;

/**
 * Class to handle constants.
 */
public class Constants {

    /**
     * Six absolute http image URLs, indexed 0 to 5 in the order listed.
     */
    public static final String[] IMAGES = {
            "http://www.photo-host.example/eli/images/000.jpg",
            "http://www.photo-host.example/eli/images/001.jpg",
            "http://www.photo-host.example/eli/images/003.jpg",
            "http://www.photo-host.example/eli/images/004.jpg",
            "http://www.photo-host.example/eli/images/005.jpg",
            "http://www.photo-host.example/eli/images/006.jpg",
    };


}

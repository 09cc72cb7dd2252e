package com.zalvadex.likeshop.view;

/**
 * Only the type of ProfileActivity's userImageButton field, which is never set. Like
 * ResizeImageView, it extends only Object.
 */
public class CircleImageView {

}

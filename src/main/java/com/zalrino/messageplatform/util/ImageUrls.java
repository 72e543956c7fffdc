/*
 * Gives each image kind a placeholder token wrapped in braces, built from its constant name, and a
 * fixed base URL.
 */
package com.zalrino.messageplatform.util;

public final class ImageUrls
{
    public static enum ImageKind
    {
        USER_PROFILE_IMAGE,
        POST_IMAGE,
        IM_PROFILE_IMAGE,
        IM_IMAGE,
        ;

        public final String toPlaceholder()
        {
            // POST_IMAGE yields "{POST_IMAGE}", so renaming a constant changes its token.
            return "{" + name() + "}";
        }

        public final String baseUrl()
        {
            if (this.equals(USER_PROFILE_IMAGE))
            {
                return "http://xavatar.images.example";
            }
            else if (this.equals(POST_IMAGE))
            {
                return "http://postimg.images.example";
            }
            else if (this.equals(IM_PROFILE_IMAGE))
            {
                return "http://mavatar.images.example";
            }
            else if (this.equals(IM_IMAGE))
            {
                return "http://www.app.example";
            }
            else
            {
                // Each of the four constants has a branch above, so a constant added without a
                // branch gets an empty URL.
                return "";
            }
        }
    }

}

// Stand-in for the outside ad SDK's global settings (the real SDK is not served here). It only
// keeps the configuration the app sets.
package ads;

public class AdSettings {

    private static Configuration configuration = new Configuration(null);

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void setConfiguration(Configuration newConfiguration) {
        configuration = newConfiguration;
    }

    public static class Configuration {
        final String maxContentRating;

        Configuration(String maxContentRating) {
            this.maxContentRating = maxContentRating;
        }

        public Builder toBuilder() {
            return new Builder(maxContentRating);
        }
    }

    public static class Builder {
        private String maxContentRating;

        Builder(String maxContentRating) {
            this.maxContentRating = maxContentRating;
        }

        public Builder setMaxContentRating(String rating) {
            maxContentRating = rating;
            return this;
        }

        public Configuration build() {
            return new Configuration(maxContentRating);
        }
    }
}

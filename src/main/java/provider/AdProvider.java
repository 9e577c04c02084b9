package provider;

/** What AppBootstrap.getProvider hands out for an ad type: 3 has its own kind, the rest the default. */
public interface AdProvider {
}

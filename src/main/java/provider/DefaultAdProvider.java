package provider;

public class DefaultAdProvider implements AdProvider {
}

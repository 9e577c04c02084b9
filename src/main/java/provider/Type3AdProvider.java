package provider;

public class Type3AdProvider implements AdProvider {
}

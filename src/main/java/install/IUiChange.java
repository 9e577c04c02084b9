package install;

/** Tells the UI that its data changed. */
public interface IUiChange {
    void onChanged();
}

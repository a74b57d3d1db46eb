package unnamed;

public final class Lists {
}

package standin.server;

/**
 * Backend stand-in: the list of parts whose endpoints the server answers. A later part adds its
 * own class (one file, implementing {@link Part}) to this list.
 */
public final class Parts {
    private Parts() {
    }

    public static final Part[] ALL = {
            new CorePart(),
            new AccountPart(),
            new ParkingPart(),
            new CollectPart(),
            new TaskPart(),
            new CluePart(),
            new RentalPart(),
            new NoticePart(),
            new PeoplePart(),
            new TrainPart(),
            new MapPart(),
            new CtidPart(),
    };
}

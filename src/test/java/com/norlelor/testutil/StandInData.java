package com.norlelor.testutil;

import com.norlelor.universalapi.server.ApiStandInServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The API stand-in on a copy of its data in which some answers are replaced, for the data of one
 * device (a new device, a reminder...).
 */
public final class StandInData {
    private StandInData() {
    }

    /**
     * Starts the stand-in as startLocal does, on a copy of its data where each given data path
     * (e.g. "api/isNewDev.json") answers the JSON that follows it.
     */
    public static ApiStandInServer start(String... pathsAndAnswers) throws IOException {
        Path from = Paths.get(ApiStandInServer.DEFAULT_DATA_DIR).toAbsolutePath();
        Path to = Files.createTempDirectory("standin");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(from)) {
            files = walk.collect(Collectors.toList());
        }
        for (Path f : files) {
            Path target = to.resolve(from.relativize(f).toString());
            if (Files.isDirectory(f)) {
                Files.createDirectories(target);
            } else {
                Files.copy(f, target);
            }
        }
        for (int i = 0; i + 1 < pathsAndAnswers.length; i += 2) {
            Path target = to.resolve(pathsAndAnswers[i]);
            Files.createDirectories(target.getParent());
            Files.write(target, pathsAndAnswers[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty(ApiStandInServer.DATA_DIR_SETTING, to.toString());
        try {
            return ApiStandInServer.startLocal();
        } finally {
            System.clearProperty(ApiStandInServer.DATA_DIR_SETTING);
        }
    }
}

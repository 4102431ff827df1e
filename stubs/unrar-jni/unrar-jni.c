/*
 * Stand-in for libunrar-jni (the native side of com.ralnevex.unrar.Unrar): a small replacement
 * built on libarchive. It takes the argv of the unrar command line ("unrar x -y -p<pwd>|-p-
 * <archive> <destination>/"), extracts for real and returns unrar's exit codes:
 * 0 success, 2 fatal error, 3 damaged data (CRC), 5 write error, 6 open error, 7 bad command
 * line, 8 out of memory, 9 create error, 10 no files, 11 password missing or wrong.
 * libarchive cannot decrypt RAR data, so a protected RAR given a password ends with 2.
 */
#include <jni.h>
#include <errno.h>
#include <stdlib.h>
#include <string.h>
#include <archive.h>
#include <archive_entry.h>

#define RARX_SUCCESS 0
#define RARX_FATAL 2
#define RARX_CRC 3
#define RARX_WRITE 5
#define RARX_OPEN 6
#define RARX_USERERROR 7
#define RARX_MEMORY 8
#define RARX_CREATE 9
#define RARX_NOFILES 10
#define RARX_BADPWD 11

static int is_rar(struct archive *a) {
    return (archive_format(a) & ARCHIVE_FORMAT_BASE_MASK) == ARCHIVE_FORMAT_RAR
            || (archive_format(a) & ARCHIVE_FORMAT_BASE_MASK) == ARCHIVE_FORMAT_RAR_V5;
}

/* A failure on encrypted data is a password problem, unless libarchive cannot decrypt it at all. */
static int failure(struct archive *a, struct archive_entry *entry, const char *password, int other) {
    int encrypted = archive_read_has_encrypted_entries(a) > 0
            || (entry != NULL && archive_entry_is_data_encrypted(entry));
    if (archive_errno(a) == ENOMEM) return RARX_MEMORY;
    if (!encrypted) return other;
    return (password != NULL && is_rar(a)) ? RARX_FATAL : RARX_BADPWD;
}

static int extract(const char *archive_path, const char *dest, const char *password) {
    struct archive *a = archive_read_new();
    struct archive *disk = archive_write_disk_new();
    struct archive_entry *entry = NULL;
    int code = RARX_SUCCESS, files = 0, r;
    if (a == NULL || disk == NULL) return RARX_MEMORY;
    archive_read_support_format_all(a);
    archive_read_support_filter_all(a);
    if (password != NULL) archive_read_add_passphrase(a, password);
    /* Entry names are joined under dest, so an absolute name stays inside it too. */
    archive_write_disk_set_options(disk, ARCHIVE_EXTRACT_TIME | ARCHIVE_EXTRACT_SECURE_NODOTDOT
            | ARCHIVE_EXTRACT_SECURE_SYMLINKS);
    if (archive_read_open_filename(a, archive_path, 65536) != ARCHIVE_OK) {
        code = RARX_OPEN;
        goto done;
    }
    while ((r = archive_read_next_header(a, &entry)) != ARCHIVE_EOF) {
        if (r < ARCHIVE_WARN) {
            code = failure(a, NULL, password, files ? RARX_CRC : RARX_FATAL);
            goto done;
        }
        if (is_rar(a) && archive_entry_is_data_encrypted(entry)) {
            code = password != NULL ? RARX_FATAL : RARX_BADPWD;
            goto done;
        }
        size_t len = strlen(dest) + strlen(archive_entry_pathname(entry)) + 2;
        char *out = malloc(len);
        if (out == NULL) {
            code = RARX_MEMORY;
            goto done;
        }
        strcpy(out, dest);
        if (out[0] != '\0' && out[strlen(out) - 1] != '/') strcat(out, "/");
        strcat(out, archive_entry_pathname(entry));
        archive_entry_set_pathname(entry, out);
        free(out);
        if (archive_write_header(disk, entry) < ARCHIVE_WARN) {
            code = RARX_CREATE;
            goto done;
        }
        const void *buf;
        size_t size;
        la_int64_t offset;
        while ((r = archive_read_data_block(a, &buf, &size, &offset)) == ARCHIVE_OK) {
            if (archive_write_data_block(disk, buf, size, offset) < ARCHIVE_WARN) {
                code = RARX_WRITE;
                goto done;
            }
        }
        if (r != ARCHIVE_EOF) {
            code = failure(a, entry, password, RARX_CRC);
            goto done;
        }
        if (archive_write_finish_entry(disk) < ARCHIVE_WARN) {
            code = RARX_WRITE;
            goto done;
        }
        files++;
    }
    if (files == 0) code = RARX_NOFILES;
done:
    archive_read_free(a);
    archive_write_free(disk);
    return code;
}

JNIEXPORT jint JNICALL Java_com_ralnevex_unrar_Unrar_unrar(JNIEnv *env, jclass cls, jobjectArray argv) {
    int argc = argv == NULL ? 0 : (*env)->GetArrayLength(env, argv);
    char **args = calloc(argc + 1, sizeof(char *));
    const char *command = NULL, *archive = NULL, *dest = NULL, *password = NULL;
    int code, i;
    if (args == NULL) return RARX_MEMORY;
    for (i = 0; i < argc; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, argv, i);
        const char *utf = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
        args[i] = utf == NULL ? NULL : strdup(utf);
        if (utf != NULL) (*env)->ReleaseStringUTFChars(env, s, utf);
    }
    /* args[0] is the program name, args[1] the command, then switches and names. */
    for (i = 1; i < argc; i++) {
        const char *arg = args[i];
        if (arg == NULL) continue;
        if (arg[0] == '-') {
            if (strncmp(arg, "-p", 2) == 0) password = strcmp(arg, "-p-") == 0 ? NULL : arg + 2;
        } else if (command == NULL) {
            command = arg;
        } else if (archive == NULL) {
            archive = arg;
        } else if (dest == NULL) {
            dest = arg;
        }
    }
    if (command == NULL || strcmp(command, "x") != 0 || archive == NULL) {
        code = RARX_USERERROR;
    } else {
        code = extract(archive, dest == NULL ? "./" : dest, password);
    }
    for (i = 0; i < argc; i++) free(args[i]);
    free(args);
    return code;
}
